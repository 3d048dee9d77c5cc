/*
 * Serves a Sprite canvas to AWT image consumers. A consumer registered through addConsumer or
 * startProduction first gets the size, the default RGB colour model and scan hints, then one whole
 * frame. Each refreshImage redraws and pushes a frame to every registered consumer. Changes to the
 * consumer list and refreshes lock on this object.
 */
package com.belriza.game.mixedup;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * Produces an image from its canvas of pixels. Subclasses draw into the canvas in renderPixels;
 * refreshImage runs it and sends the new pixels to the image.
 */
public abstract class PixelSource implements ImageProducer {
	public Sprite canvas;
	public boolean alpha;
	private Vector consumers = new Vector();

	public PixelSource(int width, int height, boolean alpha) {
		canvas = new Sprite(width, height);
		this.alpha = alpha;
	}

	public abstract void renderPixels();

	public synchronized void refreshImage() {
		renderPixels();
		for (int i = 0; i < consumers.size(); i++) {
			send((ImageConsumer)consumers.elementAt(i));
		}
	}

	private void send(ImageConsumer consumer) {
		consumer.setPixels(0, 0, canvas.width, canvas.height, ColorModel.getRGBdefault(),
				canvas.pixels, 0, canvas.width);
		// SINGLEFRAMEDONE ends this frame while keeping the consumer open for the next refresh.
		consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
	}

	public synchronized void addConsumer(ImageConsumer consumer) {
		if (consumers.contains(consumer)) {
			return;
		}
		consumers.addElement(consumer);
		consumer.setDimensions(canvas.width, canvas.height);
		consumer.setColorModel(ColorModel.getRGBdefault());
		consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES);
		// Opaque mode sets the top byte of each pixel only here, at registration; later drawing
		// keeps whatever alpha it writes.
		if (!alpha) {
			for (int i = 0; i < canvas.pixels.length; i++) {
				canvas.pixels[i] |= 0xff000000;
			}
		}
		send(consumer);
	}

	public synchronized boolean isConsumer(ImageConsumer consumer) {
		return consumers.contains(consumer);
	}

	public synchronized void removeConsumer(ImageConsumer consumer) {
		consumers.removeElement(consumer);
	}

	public void startProduction(ImageConsumer consumer) {
		addConsumer(consumer);
	}

	public void requestTopDownLeftRightResend(ImageConsumer consumer) {
		send(consumer);
	}
}
