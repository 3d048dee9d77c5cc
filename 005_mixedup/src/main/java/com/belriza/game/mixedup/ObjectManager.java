/*
 * Keeps loaded Loadable items in a table keyed by name, and a FIFO queue of items waiting to load.
 * dequeue takes the head, calls load, stores successes with add and reports each outcome to
 * listeners. drain repeats this while items are queued and running is true, either on the caller's
 * thread or on a worker thread from start. stop ends further draining, drops listeners, unloads
 * queued and stored items and empties both.
 */
package com.belriza.game.mixedup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ObjectManager implements Runnable
{
	public static final int INSERT_FRONT = 0;
	public static final int INSERT_BACK = 1;
	public volatile boolean running = true;
	private final transient Vector listeners = new Vector();
	private Hashtable items;
	private Vector queue;
	private volatile Thread worker;
	private boolean busy;
	private int dequeued;
	private int remaining;

	public ObjectManager()
	{
		items = new Hashtable();
		queue = new Vector();
		busy = false;
		dequeued = 0;
		remaining = 0;
	}

	public Loadable get(String s)
	{
		return (Loadable)items.get(s);
	}

	public ImageLoader getImageLoader(String s)
	{
		Loadable c = (Loadable)items.get(s);
		if(c instanceof ImageLoader)
			return (ImageLoader)c;
		else
			return null;
	}

	public SoundResource getSoundResource(String s)
	{
		try{
			Loadable c = (Loadable)items.get(s);
			if(c instanceof SoundResource)
			return (SoundResource)c;
		}
		catch(Exception exc) { }
		return null;
	}

	public int getRemaining()
	{
		return remaining;
	}

	/**
	 * Replacing an item with the same name unloads the old one first, then the new one is reset
	 * before it is stored.
	 */
	public void add(Loadable c)
	{
		remove(c);
		c.reset();
		items.put(c.getName(), c);
	}

	public void remove(Loadable c)
	{
		if(items.containsKey(c.getName()))
		{
			((Loadable)items.get(c.getName())).unload();
			items.remove(c.getName());
		}
	}

	public void clear()
	{
		for(Enumeration ec = items.elements(); ec.hasMoreElements();)
		{
			Loadable c = (Loadable)ec.nextElement();
			c.unload();
		}

		items.clear();
	}

	public int queueSize()
	{
		return queue.size();
	}

	/**
	 * Skips names already loaded but not names already queued; a repeat in the queue is later
	 * resolved by dequeue returning the stored item.
	 */
	public void enqueue(Loadable c)
	{
		if(!contains(c))
			queue.addElement(c);
	}

	public void clearQueue()
	{
		queue.removeAllElements();
	}

	public boolean hasPending()
	{
		return queue.size() > 0;
	}

	public boolean contains(Loadable c)
	{
		return items.containsKey(c.getName());
	}

	/**
	 * remaining counts queued plus finished loads before this removal, e.g. 3 queued and 2 done
	 * gives 5. An empty queue returns null, as stop may clear it after a hasPending check. An
	 * already loaded name returns the stored item without being counted.
	 */
	public Loadable dequeue()
	{
		remaining = queueSize() + dequeued;
		Loadable c;
		synchronized(queue)
		{
			if(queue.isEmpty())
				return null;
			c = (Loadable)queue.firstElement();
			queue.removeElementAt(0);
		}
		if(contains(c))
			return get(c.getName());
		if(c.load())
		{
			add(c);
			notifyListeners(0, c);
		} else
		{
			notifyListeners(1, c);
		}
		dequeued++;
		return c;
	}

	public void resetCounters()
	{
		dequeued = 0;
		remaining = queueSize();
	}

	public void drain()
	{
		resetCounters();
		busy = true;
		for(; hasPending() && running; dequeue());
		busy = false;
	}

	/**
	 * A second call while the worker is alive returns without starting another thread. run clears
	 * worker when its drain ends, so start can then launch a new one.
	 */
	public void start()
	{
		if(worker != null)
		{
			return;
		} else
		{
			running = true;
			busy = true;
			worker = new Thread(this);
			worker.start();
			return;
		}
	}

	public void stop()
	{
		// drain checks running only between loads. Only start sets it back to true, so until then
		// drains load nothing.
		running = false;
		worker = null;
		clearListeners();
		synchronized(queue)
		{
			for(int i = 0; i < queue.size(); i++)
			{
				Loadable c = (Loadable)queue.elementAt(i);
				c.unload();
			}

			clearQueue();
		}
		clear();
	}

	public void run()
	{
		drain();
		worker = null;
	}

	public void clearListeners()
	{
		listeners.removeAllElements();
	}

	public void addListener(ObjectListener c)
	{
		if(c != null)
		synchronized(listeners)
		{
			if(!listeners.contains(c))
				listeners.addElement(c);
		}
	}

	/**
	 * dequeue passes 0 after a successful load and 1 after a failed one. Each listener call has
	 * its own catch, so one throwing listener does not stop the rest.
	 */
	public void notifyListeners(int i, Loadable c)
	{
		Vector vector = copyListeners();
		for(int j = 0; j < vector.size(); j++)
			switch(i)
			{
			case 0:
				try
				{
					((ObjectListener)vector.elementAt(j)).onItemRemoved(this, c);
				}
				catch(Exception exception) { }
				break;

			case 1:
				try
				{
					((ObjectListener)vector.elementAt(j)).onItemAdded(this, c);
				}
				catch(Exception exception1)
				{
					
				}
				break;
			}

	}

	/**
	 * Notifying a copy lets listeners be added or cleared during a notification without disturbing
	 * the loop.
	 */
	private Vector copyListeners()
	{
		return (Vector)listeners.clone();
	}
}
