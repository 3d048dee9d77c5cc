package com.belriza.game.mahjongg2;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/**
 * A plain ARGB pixel buffer, row by row.
 */
public class Bitmap
{
	public int width;
	public int height;
	public int[] pixels;

	public Bitmap(int width, int height)
	{
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	/** Grabs all pixels of a loaded AWT image. */
	public Bitmap(Image image)
	{
		this(image.getWidth(null), image.getHeight(null));
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try
		{
			grabber.grabPixels();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Copies the rectangle r out of a pixel array that is stride pixels wide. */
	public Bitmap(int[] source, int stride, Rectangle r)
	{
		this(r.width, r.height);
		for (int row = 0; row < r.height; row++)
			System.arraycopy(source, (r.y + row) * stride + r.x, pixels, row * width, width);
	}

	public int getPixel(int x, int y)
	{
		return pixels[x + y * width];
	}

	public void setPixel(int x, int y, int value)
	{
		pixels[x + y * width] = value;
	}
}
