package com.belriza.game.caramba;

public class FadeSprite extends Actor
{
	/**
	 * Fade progress from 0 to 1; draw scales it to the 0..255 threshold tested against the fade
	 * pattern.
	 */
	private float alpha = 0;
	private PixelBuffer tintedImage;
	private PixelBuffer buffer;

	/**
	 * Represents an actor fade transition
	 */
	public FadeSprite(GameContext canvas, int x, int y) {				
		// Size comes from the fade pattern, so the tint and mask buffers match the pattern pixel
		// for pixel.
		super(canvas,x,y,Resources.fadePattern.width,Resources.fadePattern.height);

		tintedImage = new PixelBuffer(getWidth(),getHeight());
		buffer = new PixelBuffer(getWidth(),getHeight());

		setColor(0xFF0000);
		setBlitMode(4);
	}

	public void draw(PixelBuffer bmp) {

		int m = 0;
		int n = tintedImage.height;
		int i = n;
		int j = 0;
		int k = tintedImage.width;
		int[] maskPixels = buffer.pixels;
		
		int amount = (int)(255 * alpha);

		// Clearing first keeps pixels revealed at a higher alpha from staying visible after alpha
		// drops.
		Blitter.fill(buffer,0);

		while (i != 0)
		{
			n = k;
			while (n != 0)
			{
				// A pixel shows once its pattern value is at most the threshold, with the fade
				// alpha map giving its strength; at alpha 0 only pattern value 0 shows.
				int maskPixel = 255 & Resources.fadePattern.pixels[j];
				int blend = 255 & Resources.fadeAlpha.pixels[j];

				if (blend > 0 && maskPixel <= amount) {
					maskPixels[m] = blend;
				}

				m++; j++;
				n--;
			}
			i--;
		}

		// Fade to 1/2 brightness
		int inverseAlpha = 255 - amount;
		// Each channel is pulled toward half brightness by the remaining fade: red 255 at alpha 0
		// gives 255 + ((127 - 255) * 255 >> 8) = 127, and at alpha 1 stays 255.
		int r = (getColor() >> 16) & 0xFF;				r += (((r >> 1) - r) * inverseAlpha) >> 8;
		int g = (getColor() >> 8) & 0xFF;				g += (((g >> 1) - g) * inverseAlpha) >> 8;
		int b = (getColor()) & 0xFF;					b += (((b >> 1) - b) * inverseAlpha) >> 8;

		int col = 0xFF000000;
		col |= ((r << 16) | (g << 8) | (b));

		Blitter.fill(tintedImage,col);

		// Unscaled when the sprite is still at pattern size, otherwise the tint and mask are
		// stretched to the sprite's size.
		if(getWidth() == tintedImage.width && getHeight() == tintedImage.height)
			Blitter.blitMasked(tintedImage, bmp, getX(), getY(), buffer, getOpacity());
		else
			Blitter.blitScaledMasked(tintedImage, 0,0,tintedImage.width,tintedImage.height,bmp,getX(),getY(), getWidth(), getHeight(), buffer, getOpacity());

	}

	/**
	 * Returns the fade to invisible at pattern size, undoing any resize that made draw scale.
	 */
	public void reset() {
		setOpacity(0);
		setWidth(Resources.fadePattern.width);
		setHeight(Resources.fadePattern.height);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
		// Marks the sprite dirty so the new fade level is redrawn.
		setDirty(true);
	}

}
