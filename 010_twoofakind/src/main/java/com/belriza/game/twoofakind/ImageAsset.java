/*
 * Loads an image asset from its URL and turns it into a Bitmap. load blocks on a MediaTracker
 * until the image is fully fetched, then returns the loaded flag; getBitmap returns null until a
 * load succeeds.
 */
package com.belriza.game.twoofakind;

import java.awt.Image;
import java.awt.MediaTracker;

/**
 * An image of the code base, kept as a Bitmap.
 */
public class ImageAsset extends Asset {
	private Bitmap bitmap;

	public ImageAsset(String name, String path, GameApplet applet) {
		super(name, path, applet);
	}

	public boolean load() {
		try {
			Image image = applet.getImage(getUrl());
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
			// A tracker error or a width of zero or less counts as a failed load, so no Bitmap is
			// built.
			if (tracker.isErrorID(0) || image.getWidth(null) <= 0) {
				System.err.println("Unable to load image: " + path);
				return false;
			}
			bitmap = new Bitmap(image);
			loaded = true;
		} catch (Exception e) {
			System.err.println("Unable to load image: " + path);
		}
		return loaded;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
