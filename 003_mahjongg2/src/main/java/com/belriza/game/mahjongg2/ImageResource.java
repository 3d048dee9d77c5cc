/*
 * Fetches an image from the resource URL and blocks on a MediaTracker until it has finished
 * loading. The image counts as loaded only if the tracker reports no error and its width is
 * positive. Any exception counts as not loaded.
 */
package com.belriza.game.mahjongg2;

import java.awt.Image;
import java.awt.MediaTracker;

/**
 * An image beside the applet, loaded completely by load().
 */
public class ImageResource extends AudioResource
{
	public Image image;

	public ImageResource(String name, String path, GameApplet applet)
	{
		super(name, path, applet);
	}

	public boolean load()
	{
		try
		{
			image = applet.getImage(getUrl());
			MediaTracker tracker = new MediaTracker(applet);
			tracker.addImage(image, 0);
			tracker.waitForID(0);
			loaded = !tracker.isErrorID(0) && image.getWidth(null) > 0;
		}
		catch (Exception e)
		{
			loaded = false;
		}
		return loaded;
	}

	public Image getImage()
	{
		return image;
	}

	public void release()
	{
		if (image != null)
			image.flush();
		// Dropping the reference and clearing loaded lets a later load() fetch the image again.
		image = null;
		loaded = false;
	}
}
