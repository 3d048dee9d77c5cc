package com.belriza.game.mahjongg2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Resources to load, one at a time, and then found by id. Listeners hear onPair when an item has
 * loaded and onUnpair when it failed.
 */
public class ItemList
{
	public Vector pending = new Vector();
	public Hashtable items = new Hashtable();
	public Vector listeners = new Vector();
	public int total;

	public void add(AudioResource item)
	{
		pending.addElement(item);
		items.put(item.getName(), item);
	}

	/** Registers an item that is loaded already. */
	public void addLoaded(AudioResource item)
	{
		items.put(item.getName(), item);
	}

	public void addListener(PairListener listener)
	{
		listeners.addElement(listener);
	}

	/** Takes the number of items to load, for size(). */
	public void prepare()
	{
		total = pending.size();
	}

	public int size()
	{
		return total;
	}

	public boolean hasPending()
	{
		return pending.size() > 0;
	}

	public void loadNext()
	{
		if (pending.size() == 0)
			return;
		Move item = (Move)pending.elementAt(0);
		pending.removeElementAt(0);
		boolean loaded = item.load();
		for (int i = 0; i < listeners.size(); i++)
		{
			PairListener listener = (PairListener)listeners.elementAt(i);
			if (loaded)
				listener.onPair(this, item);
			else
				listener.onUnpair(this, item);
		}
	}

	public void loadAll()
	{
		while (hasPending())
			loadNext();
	}

	public AudioResource get(String name)
	{
		return name == null ? null : (AudioResource)items.get(name);
	}

	public void release()
	{
		java.util.Enumeration e = items.elements();
		while (e.hasMoreElements())
			((Move)e.nextElement()).release();
	}

	public void clear()
	{
		pending.removeAllElements();
		items.clear();
		listeners.removeAllElements();
		total = 0;
	}
}
