package com.belriza.game.twoofakind;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * A block of ARGB pixels, row by row. A new bitmap is transparent black.
 */
public class Bitmap {
	public int width;
	public int height;
	public int[] pixels;

	public Bitmap(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	/**
	 * Copies the pixels of a loaded image; an image that cannot be grabbed gives an empty bitmap.
	 */
	public Bitmap(Image image) {
		this(Math.max(0, image.getWidth(null)), Math.max(0, image.getHeight(null)));
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public int getPixel(int x, int y) {
		return pixels[y * width + x];
	}
}
