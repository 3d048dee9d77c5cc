/*
 * Loads one image from the applet's code base, blocking in load() until a MediaTracker finishes
 * with it; each call counts an attempt and sets ready.
 */
package com.belriza.game.caramba;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;

/** Loads an AWT image from the code base and waits until it is complete. */
public class AssetLoader extends LoadTask
{
	private Applet applet;
	private Image image;

	public AssetLoader(String label, String path, Applet applet)
	{
		super(1, label, path);
		this.applet = applet;
	}

	public boolean load()
	{
		attempts++;
		try
		{
			image = applet.getImage(applet.getCodeBase(), getPath());
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
			// A tracker without errors is not enough: an image whose width is still zero or less
			// also fails.
			ready = !tracker.isErrorID(0) && image.getWidth(null) > 0;
		}
		catch (Exception e)
		{
			ready = false;
		}
		if (!ready)
			Log.error("Could not load image: " + getPath());
		return ready;
	}

	public Image getImage()
	{
		return image;
	}
}
