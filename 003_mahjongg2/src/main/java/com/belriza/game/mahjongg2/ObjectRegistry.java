package com.belriza.game.mahjongg2;

import java.util.Vector;

/**
 * The applet's screens in order: the loading screen, the main (title) screen, then the rest. One
 * is current; record puts a scene in front of it until that scene calls closeFront.
 */
public class ObjectRegistry
{
	public Vector screens = new Vector();
	public int current = -1;
	public Scene front;

	public synchronized void clear()
	{
		screens.removeAllElements();
		current = -1;
		front = null;
	}

	public synchronized void add(Screen screen)
	{
		screens.addElement(screen);
		if (screen instanceof Scene)
			((Scene)screen).registry = this;
	}

	/** Shows the first screen. */
	public void refresh()
	{
		show(0);
	}

	public synchronized Screen getCurrentScreen()
	{
		if (front != null)
			return front;
		return current >= 0 && current < screens.size() ? (Screen)screens.elementAt(current) : null;
	}

	public void next()
	{
		show(current + 1 < screens.size() ? current + 1 : 1);
	}

	/** Shows the screen after the loading screen. */
	public void showMainScreen()
	{
		show(1);
	}

	public synchronized void show(int index)
	{
		if (index >= screens.size())
			return;
		Screen old = current >= 0 && current < screens.size() ? (Screen)screens.elementAt(current) : null;
		if (old instanceof Scene)
			((Scene)old).stop();
		current = index;
		Screen screen = (Screen)screens.elementAt(index);
		if (screen instanceof Scene)
			((Scene)screen).start();
		screen.invalidate();
	}

	public synchronized void record(Scene scene)
	{
		scene.registry = this;
		front = scene;
		scene.start();
	}

	/** Closes the scene in front and tells the current one. */
	public synchronized void closeFront()
	{
		if (front == null)
			return;
		front.stop();
		front = null;
		Screen screen = getCurrentScreen();
		if (screen instanceof Scene)
			((Scene)screen).onTimeout();
	}
}
