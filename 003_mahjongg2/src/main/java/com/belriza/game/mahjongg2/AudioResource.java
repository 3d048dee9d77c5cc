package com.belriza.game.mahjongg2;

import java.applet.AudioClip;
import java.awt.Image;
import java.net.URL;

/**
 * A resource beside the applet, known by its id. This base loads an audio clip; ImageResource and
 * SoundResource load images instead, so getClip or getImage is null for the other kinds.
 */
public class AudioResource implements Move
{
	public String name;
	public String path;
	public GameApplet applet;
	public boolean loaded;
	public AudioClip clip;

	public AudioResource(String name, String path, GameApplet applet)
	{
		this.name = name;
		this.path = path;
		this.applet = applet;
	}

	public String getName()
	{
		return name;
	}

	public URL getUrl() throws Exception
	{
		return new URL(applet.getBaseUrl(), path);
	}

	public boolean load()
	{
		try
		{
			clip = applet.getAudioClip(getUrl());
			loaded = clip != null;
		}
		catch (Exception e)
		{
			loaded = false;
		}
		return loaded;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public AudioClip getClip()
	{
		return clip;
	}

	public Image getImage()
	{
		return null;
	}

	public void release()
	{
		if (clip != null)
			clip.stop();
		clip = null;
		loaded = false;
	}
}
