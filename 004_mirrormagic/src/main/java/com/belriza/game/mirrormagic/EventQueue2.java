package com.belriza.game.mirrormagic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class EventQueue2 implements Runnable {
	/**
	 * Changes lock the list, and notification iterates a clone, so listeners may be added or
	 * removed during a callback.
	 */
	private final transient Vector<QueueListener> listeners = new Vector<QueueListener>();

	private Hashtable registry = new Hashtable();

	private Vector pending; // A list of pending commands

	private int queueSize; // The number of items to execute

	private boolean dispatching = false; // dispatching has been run since last
											// start

	public volatile boolean running = true;
	private int processed;

	private volatile Thread worker;

	public EventQueue2() {
		pending = new Vector();
		dispatching = false;
		processed = 0;
		queueSize = 0;
	}

	public void enqueue(GameEvent event) {
		// An event whose key is already registered is dropped. Duplicates within the pending list
		// are not checked.
		if (!isRegistered(event)) {
			pending.addElement(event);
		}
	}

	/**
	 * Any event under the same key is cancelled and removed before this one is prepared and
	 * stored.
	 */
	public void register(GameEvent command) {
		unregister(command);
		command.prepare();
		registry.put(command.getKey(), command);
	}

	public void addListener(QueueListener l) {
		if (l == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(l)) {
				listeners.addElement(l);
			}
		}
	}

	public void notifyListeners(int which, GameEvent command) {
		int i;
		QueueListener l;
		Vector list = copyListeners();

		for (i = 0; i < list.size(); i++) {
			switch (which) {
			case 0:
				// Each listener's exception is discarded so the remaining listeners still run.
				try {
					l = (QueueListener) list.elementAt(i);
					l.beforeEvent(this, command);
				} catch (Exception e)

				{
				}
				break;
			case 1:
				try {
					l = (QueueListener) list.elementAt(i);
					l.afterEvent(this, command);

				} catch (Exception e)

				{
				}
				break;
			}

		}
	}

	public void stop() {
		int i;
		// running is cleared first so a draining processAll stops. Pending events are cancelled
		// and dropped, then registered ones are cancelled.
		running = false;
		worker = null;
		clearListeners();

		// Cancel all the pending events
		synchronized (pending) {
			for (i = 0; i < pending.size(); i++) {
				((GameEvent) pending.elementAt(i)).cancel();
			}
			clearPending();
		}

		disposeAll();
	}

	public Environment getImage(String key) {
		Object o = registry.get(key);
		if (o instanceof Environment) {
			return (Environment) o;
		}
		return null;
	}

	public int getPendingCount() {
		return queueSize;
	}

	public boolean hasPending() {
		if (pending.size() > 0) {
			return true;
		}
		return false;
	}

	public SoundResource getPixelImage(String id) {
		Object o = registry.get(id);
		if (o instanceof SoundResource) {
			return (SoundResource) o;
		}
		return null;
	}

	public GameEvent getItem(String id) {
		return (GameEvent) registry.get(id);
	}

	private Vector copyListeners() {
		return (Vector) listeners.clone();
	}

	public EventResource getSound(String key) {
		try {
			Object o = registry.get(key);
			if (o instanceof EventResource)
				return (EventResource) o;
			return null;
		} catch (Exception e) {
			return null; // return null if something goes wrong
		}
	}

	public boolean isRegistered(GameEvent command) {
		return registry.containsKey(command.getKey());
	}

	/**
	 * The queue drains until it is empty or stopped, including events enqueued while draining.
	 */
	public void processAll() {
		snapshotQueueSize();
		dispatching = true;
		while (hasPending() && running) {
			dequeue();
		}
		dispatching = false;
	}

	/**
	 * Only one worker runs at a time. run() clears the worker when it finishes, so start can be
	 * called again.
	 */
	public void start() {
		if (worker != null) {
			return;
		}
		running = true;
		dispatching = true;
		worker = new Thread(this);
		worker.start();
	}

	public void snapshotQueueSize() {
		processed = 0;
		queueSize = pendingSize();
	}

	/**
	 * Removes and returns the first item from the pending list. If an item with
	 * the same key is already registered, the registered item is returned.
	 * Otherwise a deferred item is registered and the BEFORE call is run; for
	 * any other item the AFTER call is run.
	 */
	public GameEvent dequeue() {
		// The total counts events still pending plus those already handled. Example: 3 pending and
		// 2 processed gives 5.
		queueSize = pendingSize() + processed;
		// The list may be cleared after a hasPending check, so an empty list returns null.
		GameEvent c;
		synchronized (pending) {
			if (pending.isEmpty()) {
				return null;
			}
			c = (GameEvent) pending.firstElement();
			pending.removeElementAt(0);
		}

		// A key already registered returns the stored event, and this does not count towards
		// processed.
		if (isRegistered(c)) {
			return getItem(c.getKey());
		} else if (c.isDeferred()) {
			register(c);
			notifyListeners(0, c);
		} else {
			notifyListeners(1, c);
		}

		processed++;
		return c;
	}

	public int pendingSize() {
		return pending.size();
	}

	public void clearPending() {
		pending.removeAllElements();
	}

	public void clearListeners() {
		listeners.removeAllElements();
	}

	public void disposeAll() {
		Enumeration en = registry.elements();
		while (en.hasMoreElements()) {
			GameEvent c = (GameEvent) en.nextElement();
			c.cancel();
		}
		registry.clear();
	}

	public void unregister(GameEvent command) {
		// The old event is cancelled before removal, so one key never has two live events.
		if (registry.containsKey(command.getKey())) {
			((GameEvent) registry.get(command.getKey())).cancel();
			registry.remove(command.getKey());
		}
	}

	public void run() {
		processAll();
		worker = null;
	}

}
