/*
 * Holds an ordered list of screens and tracks which one is shown, with -1 and null meaning none.
 * Switching always hides the shown screen before showing the next. advance steps through the list
 * in a cycle, wrapping from the last screen to the first.
 */
package com.belriza.game.mixedup;

import java.util.Enumeration;
import java.util.Vector;

public class SceneCycler
{
	private Vector items;
	private int currentIndex;
	private Screen current;

	public SceneCycler()
	{
		items = new Vector();
		current = null;
		currentIndex = -1;
	}

	public boolean hasCurrent()
	{
		return currentIndex != -1;
	}

	public int indexOfName(String s)
	{
		for(Enumeration e = items.elements(); e.hasMoreElements();)
		{
			Screen screen = (Screen)e.nextElement();
			if(screen.name.equals(s))
				return items.indexOf(screen);
		}

		return -1;
	}

	public synchronized void add(Screen screen)
	{
		items.addElement(screen);
		screen.attach();
	}

	public synchronized void removeByName(String s)
	{
		removeAt(indexOfName(s));
	}

	/**
	 * The shown screen is hidden first when it is the one removed. A bad index, such as -1 from an
	 * unknown name, is swallowed.
	 */
	public synchronized void removeAt(int i)
	{
		try
		{
			if(hasCurrent() && currentIndex == i)
			{
				getCurrent().hide();
				currentIndex = -1;
				current = null;
			}
			Screen screen = (Screen)items.elementAt(i);
			if(screen != null)
				screen.dispose();
			items.removeElementAt(i);
			// Keeps currentIndex on the same screen: with current 3, removing index 1 leaves
			// current at 2.
			if(currentIndex > i)
				currentIndex--;
		}
		catch(Exception e)
		{			
		}
	}

	public synchronized void clear()
	{
		try
		{
			if(hasCurrent())
			{
				getCurrent().hide();
				currentIndex = -1;
				current = null;
			}
			// Each screen leaves the list before dispose, so a throwing dispose stops the loop
			// with that screen already gone.
			while(items.size() > 0)
			{
				Screen screen = (Screen)items.elementAt(0);
				items.removeElementAt(0);
				screen.dispose();
			}

		}
		catch(Exception exception)
		{
		}
	}

	public Screen getCurrent()
	{
		return current;
	}

	public synchronized Screen switchTo(int i, Object obj)
	{
		// Current is cleared before hide and show, so if either throws, no screen is recorded as
		// shown.
		int j = currentIndex;
		currentIndex = -1;
		current = null;
		if(j != -1)
			((Screen)items.elementAt(j)).hide();
		Screen screen = (Screen)items.elementAt(i);
		if(obj == null)
			screen.show();
		else
			screen.show(obj);
		currentIndex = i;
		current = screen;
		return screen;
	}

	public synchronized Screen advance()
	{
		return advanceTo(null);
	}

	public synchronized Screen advanceTo(Object obj)
	{
		// With 3 screens and current 2, i becomes 3 and wraps to 0; with none shown, -1 gives 0.
		int i = currentIndex + 1;
		if(i >= items.size())
			i = 0;
		return switchTo(i, obj);
	}

	public synchronized Screen goFirst()
	{
		return switchToFirst(null);
	}

	public synchronized Screen switchToFirst(Object obj)
	{
		return switchTo(0, obj);
	}
}
