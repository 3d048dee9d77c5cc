package com.belriza.game.mahjongg2;

import java.awt.Graphics;

/**
 * Base of everything a Scene updates and paints, in the order it was added.
 * invalidate() asks for a rebuild before the next paint (updated), repaint() and markDirty() for the
 * pixels to be sent again (dirty). A done drawable is dropped from its scene.
 */
public class Drawable
{
	public boolean visible = true;
	public boolean active = true;
	public boolean enabled = true;
	public boolean updated;
	public boolean dirty;
	public boolean done;
	public int alpha = 255;
	public int mode;

	public void invalidate()
	{
		updated = true;
	}

	public void repaint()
	{
		dirty = true;
	}

	public void markDirty()
	{
		dirty = true;
	}

	public void advanceFrame()
	{
		dirty = true;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public void setDone(boolean done)
	{
		this.done = done;
	}

	/** Takes a finished drawable back into play. */
	public void restart()
	{
		done = false;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/** Called once per update tick. */
	public void update()
	{
	}

	public void paint(Graphics g)
	{
	}
}
