package com.belriza.game.mixedup;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * A picture as ARGB pixels, row by row.
 */
public class Sprite {
	public int width;
	public int height;
	public int[] pixels;

	public Sprite(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	/** The pixels of a loaded image. */
	public Sprite(Image image) {
		this(image.getWidth(null), image.getHeight(null));
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
