package com.belriza.game.caramba;

import java.util.Vector;

/**
 * The game's scenes in order, one of them active. Activating a scene shows it, leaving it hides
 * it; showNext moves to the following scene and wraps around to the first.
 */
public class ScreenStack
{
	private final Vector scenes = new Vector();
	private int active = -1;

	public synchronized void clear()
	{
		if (active >= 0)
			((Scene) scenes.elementAt(active)).hide();
		scenes.removeAllElements();
		active = -1;
	}

	/** Puts the scene first, without activating it. */
	public synchronized void push(Scene scene)
	{
		scenes.insertElementAt(scene, 0);
		if (active >= 0)
			active++;
	}

	/** Appends the scene and activates it when no scene is active. */
	public synchronized void add(Scene scene)
	{
		if (scene == null)
			return;
		scenes.addElement(scene);
		if (active < 0)
			activate(scenes.size() - 1);
	}

	public synchronized void refresh()
	{
		if (active < 0 && scenes.size() > 0)
			activate(0);
	}

	public synchronized ScreenView getActive()
	{
		return active >= 0 ? (Scene) scenes.elementAt(active) : null;
	}

	public synchronized void showNext()
	{
		if (scenes.size() == 0)
			return;
		int next = (active + 1) % scenes.size();
		if (active >= 0)
			((Scene) scenes.elementAt(active)).hide();
		activate(next);
	}

	private void activate(int index)
	{
		active = index;
		((Scene) scenes.elementAt(index)).show();
	}
}
