package com.belriza.game.mahjongg2;

/**
 * An image that is also kept as pixels (a Bitmap), for the pixel blitters.
 */
public class SoundResource extends ImageResource
{
	public Bitmap bitmap;

	public SoundResource(String name, String path, GameApplet applet)
	{
		super(name, path, applet);
	}

	public boolean load()
	{
		if (super.load())
			bitmap = new Bitmap(image);
		return loaded;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
