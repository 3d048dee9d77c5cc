package com.belriza.game.mahjongg2;

/**
 * One tile: its face (the cell of the tile sheet it shows) and match group, and where it lies: the
 * layer and the grid cell (x, y) of its top left corner. A tile covers 2 x 2 grid cells.
 */
public class Tile
{
	public int face;
	public int group;
	public int frameIndex;
	public TileLayer layer;
	public int x, y;
	public int gridX, gridY;
	public boolean dealt;
	public boolean free;
	public boolean faceUp = true;

	public Tile(int face, int group, TileLayer layer)
	{
		this.face = face;
		this.frameIndex = face;
		this.group = group;
		this.layer = layer;
	}

	/** Takes the tile off its layer. */
	public void hide()
	{
		if (layer != null)
			layer.removeTile(this);
	}
}
