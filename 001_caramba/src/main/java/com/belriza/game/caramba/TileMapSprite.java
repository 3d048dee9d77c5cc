package com.belriza.game.caramba;

public class TileMapSprite extends Sprite
{	
	/**
	 * Sprite that redraws only the dirty tiles of its image
	 */
	public TileMapSprite(GameContext renderer, int x, int y, int width, int height)
	{
		super(renderer, x ,y ,width,height);	

		setImage(new PixelBuffer(width,height));
		setAlphaMask(new PixelBuffer(width,height));
	}
	/**
	 * Draw the background onto the graphics surface using the saved source image 
	 */
	public void draw(PixelBuffer bmp)
	{
		// Tiles map one-to-one to image and screen coordinates; the sprite's own x and y are not
		// added.
		TileGrid grid = gameContext.getTileGrid();
		
		// The loops cover every column and every row of tiles, including the last ones.
		for(int i = 0; i < grid.getColumns(); i++)
		{
			for(int j = 0; j < grid.getRows(); j++)
			{
				if(grid.isDirty(i,j))
					Blitter.blitRegionMasked(getImage(),i*grid.getTileWidth(),j*grid.getTileHeight(),grid.getTileWidth(),grid.getTileHeight(),bmp,i*grid.getTileWidth(),j*grid.getTileHeight(),getAlphaMask(),getOpacity());
			}
		}
	}
}
