package com.belriza.game.caramba;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

/**
 * A PixelBuffer shown through an AWT image made from the same pixels. The image reads the pixels
 * when it is first drawn; after later changes, refreshImage sends them again.
 */
public class OffscreenBuffer
{
	public int width;
	public int height;
	private PixelBuffer buffer;
	private MemoryImageSource source;
	private Image image;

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
		ColorModel model = alpha ? ColorModel.getRGBdefault()
				: new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);
		source = new MemoryImageSource(width, height, model, buffer.pixels, 0, width);
		source.setAnimated(true);
		source.setFullBufferUpdates(true);
		image = Toolkit.getDefaultToolkit().createImage(source);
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
		source.newPixels();
	}

	public void finalize()
	{
		if (image != null)
			image.flush();
		buffer = null;
		source = null;
		image = null;
	}
}
