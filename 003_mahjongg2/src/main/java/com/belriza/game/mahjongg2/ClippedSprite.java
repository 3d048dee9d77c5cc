/*
 * Draws an ImageSprite into a Bitmap with its region trimmed to a clip rectangle, so no pixels
 * land outside the clip. drawImage first works out the source region, then narrows that region and
 * the destination point against the clip. It then picks one PixelBlitter call based on whether a
 * mask and an image are set and on the alpha value. setClip stores the clip and flags the sprite
 * for redraw only when the clip changes.
 */
package com.belriza.game.mahjongg2;

import java.awt.Rectangle;

public class ClippedSprite extends ImageSprite
{

	public ClippedSprite(SpriteManager manager, int x, int y, int width, int height)
	{
		super(manager, x, y, width, height);
	}

	public void drawImage(Bitmap img, int x, int y)
	{
		// With no sourceRect, the whole sprite size is taken from the source's top-left corner.
		int srcX = sourceRect != null ? sourceRect.x : 0;
		int srcY = sourceRect != null ? sourceRect.y : 0;
		int srcWidth = sourceRect != null ? sourceRect.width : getWidth();
		int srcHeight = sourceRect != null ? sourceRect.height : getHeight();
		if(clip != null)
		{
			// Example: clip.x 0, x -10, srcWidth 50 gives srcX +10, srcWidth 40, x 0; a clip width
			// of 30 then cuts srcWidth to 30.
			if(x < clip.x)
			{
				srcX += clip.x - x;
				srcWidth -= clip.x - x;
				x = clip.x;
			}
			if(y < clip.y)
			{
				srcY += clip.y - y;
				srcHeight -= clip.y - y;
				y = clip.y;
			}
			if(x + srcWidth > clip.x + clip.width)
				srcWidth -= x + srcWidth - (clip.x + clip.width);
			if(y + srcHeight > clip.y + clip.height)
				srcHeight -= y + srcHeight - (clip.y + clip.height);
			// Nothing is drawn when the sprite lies wholly outside the clip.
			if(srcWidth <= 0 || srcHeight <= 0)
				return;
		}
		if(mask != null)
			if(sourceRect != null)
			{
				if(image != null)
				{
					if(alpha < 255)
					{
						if(alpha > 0)
							PixelBlitter.blendMaskedAlpha(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, image, alpha);
					} else
					{
						PixelBlitter.blendMaskedRegion(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, image);
					}
				} else
				if(alpha < 255)
				{
					if(alpha > 0)
						PixelBlitter.blendWithAlpha(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, alpha);
				} else
				{
					PixelBlitter.copyRegion(mask, srcX, srcY, srcWidth, srcHeight, img, x, y);
				}
			} else
			if(image != null)
			{
				if(alpha < 255)
					PixelBlitter.blendMaskedAlpha(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, image, alpha);
				else
					PixelBlitter.blendMaskedRegion(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, image);
			} else
			if(alpha < 255)
				PixelBlitter.blendWithAlpha(mask, srcX, srcY, srcWidth, srcHeight, img, x, y, alpha);
			else
				PixelBlitter.copyRegion(mask, srcX, srcY, srcWidth, srcHeight, img, x, y);
		else
		if(image != null)
			PixelBlitter.tintMasked(transparentColor, srcX, srcY, srcWidth, srcHeight, img, x, y, image, alpha);
	}

	/**
	 * The first call creates the rectangle. Later calls with the same bounds change nothing and do
	 * not flag a redraw.
	 */
	public void setClip(int x, int y, int width, int height)
	{
		if(clip == null)
		{
			clip = new Rectangle(x, y, width, height);
			setVisible(true);
		} else
		if(clip.x != x || clip.y != y || clip.width != width || clip.height != height)
		{
			clip.setBounds(x, y, width, height);
			setVisible(true);
		}
	}

	private Rectangle clip;
}
