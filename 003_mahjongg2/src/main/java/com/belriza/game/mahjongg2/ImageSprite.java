/*
 * Sprite that draws itself into a Bitmap with a single PixelBlitter call. The call is chosen by
 * whether a mask is set, whether sourceRect limits the region, whether an image is set, and
 * whether alpha is below 255. With no mask, the image is drawn with transparentColor; with neither
 * a mask nor an image, nothing is drawn. Changing alpha or transparentColor flags the sprite for
 * redraw, but setImage and setMask do not.
 */
package com.belriza.game.mahjongg2;

public class ImageSprite extends Sprite
{

	public ImageSprite(SpriteManager manager, int x, int y, int width, int height)
	{
		super(manager, x, y, width, height);
		mask = null;
		image = null;
		alpha = 255;
		// The default transparent colour is white.
		transparentColor = 0xffffff;
		setLabel("SpriteBlit");
	}

	public ImageSprite(SpriteManager manager)
	{
		this(manager, 0, 0, 0, 0);
	}

	public void drawImage(Bitmap img, int x, int y)
	{
		if(mask != null)
		{
			if(sourceRect != null)
			{
				if(image != null)
				{
					if(alpha < 255)
					{
						// In the sourceRect branches, an alpha of 0 skips drawing entirely.
						if(alpha > 0)
							PixelBlitter.blendMaskedAlpha(mask, sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height, img, x, y, image, alpha);
					} else
					{
						PixelBlitter.blendMaskedRegion(mask, sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height, img, x, y, image);
					}
				} else
				if(alpha < 255)
				{
					if(alpha > 0)
						PixelBlitter.blendWithAlpha(mask, sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height, img, x, y, alpha);
				} else
				{
					PixelBlitter.copyRegion(mask, sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height, img, x, y);
				}
			} else
			if(image != null)
			{
				if(alpha < 255)
					PixelBlitter.blendWithMask(mask, img, x, y, image, alpha);
				else
					PixelBlitter.blendMaskedSource(mask, img, x, y, image);
			} else
			if(alpha < 255)
				PixelBlitter.blendAtOffset(mask, img, x, y, alpha);
			else
				PixelBlitter.copyRows(mask, img, x, y);
		} else
		if(image != null)
		{
			if(sourceRect != null)
				PixelBlitter.tintMasked(transparentColor, sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height, img, x, y, image, alpha);
			else
				PixelBlitter.tintFill(transparentColor, img, x, y, image, alpha);
		}
	}

	public void draw(Bitmap img)
	{
		// Draws at the aligned bounds corner, not at the anchor position.
		drawImage(img, getX(), getY());
	}

	public int getAlpha()
	{
		return alpha;
	}

	public void setAlpha(int a)
	{
		if(a != alpha)
		{
			alpha = a;
			setVisible(true);
		}
	}

	public void setImage(Bitmap img)
	{
		image = img;
	}

	public void setTransparentColor(int color)
	{
		if(color != transparentColor)
		{
			transparentColor = color;
			setVisible(true);
		}
	}

	public void setMask(Bitmap img)
	{
		mask = img;
	}

	public Bitmap mask;
	public Bitmap image;
	public int alpha;
	public int transparentColor;
}
