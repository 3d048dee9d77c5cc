package com.belriza.game.caramba;

/**
 * One resource to load, known by a label and a path below the code base. Subclasses do the
 * loading in load().
 */
public class LoadTask implements Loadable
{
	/** 0 level, 1 asset image, 2 audio, 3 pixel image */
	public int type;
	public int attempts;
	public boolean ready;
	public boolean loaded;
	private String label;
	private String path;

	public LoadTask(int type, String label, String path)
	{
		this.type = type;
		this.label = label;
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean load()
	{
		return false;
	}

	public boolean isLoaded()
	{
		return ready || loaded;
	}

	public void start()
	{
		if (!isLoaded())
			load();
	}

	public void stop()
	{
	}

	public boolean isReady()
	{
		return isLoaded();
	}
}
