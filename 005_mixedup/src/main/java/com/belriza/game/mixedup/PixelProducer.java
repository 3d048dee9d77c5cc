package com.belriza.game.mixedup;

/**
 * A PixelSource under the names its other users call: pixels for the canvas, updatePixels for
 * refreshImage and the hook render for renderPixels.
 */
public abstract class PixelProducer extends PixelSource {
	public Sprite pixels;

	public PixelProducer(int width, int height, boolean alpha) {
		super(width, height, alpha);
		pixels = canvas;
	}

	public abstract void render();

	public void renderPixels() {
		render();
	}

	public void updatePixels() {
		refreshImage();
	}
}
