package com.belriza.game.caramba;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A PixelBuffer with an AWT image of the same size; refreshImage pushes the pixels into the
 * image.
 */
public class OffscreenBuffer
{
	public int width;
	public int height;
	private PixelBuffer buffer;
	private BufferedImage image;

	public OffscreenBuffer(int width, int height)
	{
		this(width, height, false);
	}

	/** With alpha, the image keeps the pixels' alpha byte; without, it is opaque. */
	public OffscreenBuffer(int width, int height, boolean alpha)
	{
		this.width = width;
		this.height = height;
		buffer = new PixelBuffer(width, height);
		image = new BufferedImage(Math.max(1, width), Math.max(1, height),
				alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
	}

	public PixelBuffer getBuffer()
	{
		return buffer;
	}

	public Image getImage()
	{
		return image;
	}

	public void refreshImage()
	{
		if (width > 0 && height > 0)
			image.setRGB(0, 0, width, height, buffer.pixels, 0, width);
	}

	public void finalize()
	{
		buffer = null;
		image = null;
	}
}
