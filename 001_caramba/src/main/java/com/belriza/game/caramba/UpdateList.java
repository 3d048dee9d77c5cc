package com.belriza.game.caramba;

import java.util.Vector;

/**
 * Queue of load tasks. loadNext loads one and tells the listeners before and after; loadAll loads
 * the rest in one call.
 */
public class UpdateList
{
	private final Vector tasks = new Vector();
	private final Vector listeners = new Vector();
	private int next;
	private boolean loading;

	public void add(LoadTask task)
	{
		tasks.addElement(task);
	}

	public void addListener(Loadable2 listener)
	{
		listeners.addElement(listener);
	}

	public void startLoading()
	{
		next = 0;
		loading = tasks.size() > 0;
	}

	public int getCount()
	{
		return tasks.size();
	}

	public boolean isLoading()
	{
		return loading;
	}

	public void loadNext()
	{
		if (next >= tasks.size())
		{
			loading = false;
			return;
		}
		LoadTask task = (LoadTask) tasks.elementAt(next++);
		task.load();
		for (int i = 0; i < listeners.size(); i++)
			((Loadable2) listeners.elementAt(i)).onEvent(this, task);
		for (int i = 0; i < listeners.size(); i++)
			((Loadable2) listeners.elementAt(i)).onEventEnd(this, task);
		if (next >= tasks.size())
			loading = false;
	}

	public void loadAll()
	{
		loading = next < tasks.size();
		while (loading)
			loadNext();
	}

	/** The loaded audio of that label, ignoring case; null while it is not loaded. */
	public AudioLoader get(String label)
	{
		for (int i = 0; i < tasks.size(); i++)
		{
			LoadTask task = (LoadTask) tasks.elementAt(i);
			if (task instanceof AudioLoader && task.isLoaded() && task.getLabel().equalsIgnoreCase(label))
				return (AudioLoader) task;
		}
		return null;
	}

	/** Finds any task by label, whatever its type. */
	public LoadTask find(String label)
	{
		for (int i = 0; i < tasks.size(); i++)
		{
			LoadTask task = (LoadTask) tasks.elementAt(i);
			if (task.getLabel().equals(label))
				return task;
		}
		return null;
	}

	public void cancel()
	{
		loading = false;
	}

	public void clear()
	{
		tasks.removeAllElements();
		listeners.removeAllElements();
		next = 0;
	}
}
