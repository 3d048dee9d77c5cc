package com.belriza.game.caramba;

/** A transition drawn over a scene; the scene drops it once it is finished. */
public class Effect extends Element
{
	public int alpha = 255;
	private boolean finished;
	private boolean dirty = true;

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void markDirty()
	{
		dirty = true;
	}

	public boolean isDirty()
	{
		return dirty;
	}
}
