package com.belriza.game.pharaohssolitaire;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds pending AudioItems and a registry of items by id. Pending items are processed either in
 * the calling thread (processAll) or on one worker thread (startAsync).
 */
public class ActionQueue implements Runnable{

	/** Worker thread */
	private Thread thread;

    /** Flag for running state */
    public volatile boolean running = true;

    /** Flag for dispatching state */
    private boolean dispatching;

    /** List of items left in the current queue */
	private Vector pending;

	/** The items already processed for the current queue */
	private int processedCount;

	/** The total items that were available at the start of the queue */
	private int initialSize;

    /** Transient set of listeners */
	private final transient Vector listeners = new Vector();

    /** Hash map from names to registered items */
	private Hashtable itemsById = new Hashtable();

	public ActionQueue() {
        pending = new Vector();
        dispatching = false;
        processedCount = 0;
        initialSize = 0;
    }

    /**
     * Append an item to the queue. Excludes items that are already registered.
     *
     * @param item the <code>AudioItem</code> that must be appended to the
     * end of the queue if it is not already registered.
     */
    public void add(AudioItem item) {
        // Only the registry is checked. The same item can still be queued twice while it is
        // pending.
        if (!contains(item)) {
            pending.addElement(item);
        }
    }

    /**
     * Register an item as available for resource queries.
     *
     * @param item the <code>AudioItem</code> that must be made available
     * as an item.
     */
    public void register(AudioItem item) {
        // A previous item with the same id is disposed and replaced, so only one item per id is
        // ever registered.
        removeItem(item);
        item.load();
        itemsById.put(item.getName(), item);
    }

    /**
     * Add a listener for receiving item events.
     *
     * @param l the <code>ActionQueueListener</code> to add.
     */
    public void addListener(ActionQueueListener l) {
        // Null and duplicate listeners are ignored. The lock keeps the check and the add together.
        if (l != null) {
            synchronized (listeners) {
                if (!listeners.contains(l)) {
                    listeners.addElement(l);
                }
            }
        }
    }

    /**
     * Fire an event to all listeners.
     *
     * @param type an <code>int</code> indicating the event type: one of
     * <ul>
     * <li>0 - before the item is invoked
     * <li>1 - after the item is invoked
     * </ul>
     * @param item the <code>AudioItem</code> which raised the event.
     */
    public void fireEvent(int type, AudioItem item) {
        // Works on a copy, so a listener may add or remove listeners during the event. Each
        // listener's exceptions are swallowed so the rest are still called. Types other than 0 and
        // 1 notify nobody.
        Vector listeners = copyListeners();
        for (int i=0; i < listeners.size(); i++) {
            switch (type) {
                case 1:
                    try {
                        ((ActionQueueListener) listeners.elementAt(i)).afterEvent(this, item);
                    }
                    catch (Exception ignore) { }
                    break;
                case 0:
                    try {
                        ((ActionQueueListener) listeners.elementAt(i)).beforeEvent(this, item);
                    }
                    catch (Exception ignore) { }
                    break;
            }
        }
    }

    /**
     * Stops the queue.
     * Removes all listeners, pending and registered items
     */
    public void stop() {
        // Cleared first so a running processAll loop stops before its next item.
        this.running=false;

        thread = null;

        //Clear Listeners
        clearListeners();

        // Pending items are disposed before the list is cleared. Otherwise they would be dropped
        // without dispose.
        synchronized (pending) {
            for (int i = 0; i < pending.size(); i++) {
                ((AudioItem) pending.elementAt(i)).unload();
            }
            clearPending();
        }

        //Clear all registered items
        disposeItems();
    }


    /**
     * Gets the item that was registered for the given id as a
     * <code>MusicLoader</code>.
     *
     * @param id as a <code>String</code>.
     * @return the registered item as a
     * <code>MusicLoader</code>.
     * Returns <code>null</code> if the item has not been registered.
     */
    public MusicLoader findMusicLoader(String id) {
        // Returns null for an unknown id and for an item of another type.
        AudioItem o = (AudioItem) itemsById.get(id);
        if (o instanceof MusicLoader) {
            return (MusicLoader) o;
        }
        return null;
    }

    /**
     * Gets the initial queue size.
     */
    public int getQueuedCount() {
        // This is the run's total (processed plus pending), not what is still pending.
        return this.initialSize;
    }

    /**
     * Gets the item that was registered for the given id as a
     * <code>SoundLoader</code>.
     *
     * @param id the <code>String</code> link name.
     * @return the registered item as a
     * <code>SoundLoader</code>.
     * Returns <code>null</code> if the item is not a registered <code>MusicLoader</code>.
     */
    public SoundLoader findSoundLoader(String id) {
        AudioItem o = (AudioItem) itemsById.get(id);
        if (o instanceof SoundLoader) {
            return (SoundLoader) o;
        }
        return null;
    }

    /**
     * Gets the item that was registered for the given id.
     *
     * @param id the <code>String</code> item name.
     * @return the registered item
     * Returns <code>null</code> if the item has not been registered.
     */
    public AudioItem getItem(String id) {
        return ((AudioItem) itemsById.get(id));
    }

    /**
     * Makes a copy of the listeners.
     *
     * @return a <code>Vector</code> which is a clone of the
     * listeners.
     */
    private Vector copyListeners() {
        return (Vector) listeners.clone();
    }

    /**
     * Gets the item that was registered for the given id as a
     * <code>EffectPlayer</code>.
     *
     * @param id as a <code>String</code>.
     * @return the registered item as a
     * <code>EffectPlayer</code>.
     * Returns <code>null</code> if the item has not been registered.
     */
    public EffectPlayer findEffectPlayer(String id) {
        try {
            AudioItem o = (AudioItem) itemsById.get(id);
            if (o instanceof EffectPlayer) {
                return (EffectPlayer) o;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tests whether there are items pending.
     *
     * @return true if there are items pending.
     */
    public boolean hasPending() {
        return ( pending.size() > 0 );
    }

    /**
     * Tests whether an item with the same id is registered.
     *
     * @param item the <code>AudioItem</code> to find.
     * @return <code>true</code> if registered, <code>false</code> otherwise.
     */
    public boolean contains(AudioItem item) {
        // Items are compared by id only, not by identity.
        return itemsById.containsKey(item.getName());
    }

    /**
     * Disposes and removes an item from the itemsById hashtable.
     *
     * @param item the <code>AudioItem</code> to remove.
     */
    public void removeItem(AudioItem item) {
        // Disposes the registered item, which may be a different object with the same id.
        if (itemsById.containsKey(item.getName())) {
            ((AudioItem) itemsById.get(item.getName())).unload();
            itemsById.remove(item.getName());
        }
    }

    /**
     * Processes all pending items in the calling thread.
     */
    public void processAll() {
        prepareQueue();
        dispatching = true;
	    // Stops early when stop() clears running, until startAsync sets it again. The remaining
	    // items stay pending.
	    while(this.hasPending() && running) {
            takeNext();
        }
        dispatching = false;
    }

    /**
     * Starts the thread which acts on the items in the item queue.
     */
    public void startAsync() {
        // At most one worker thread at a time. run() clears the field at the end, so the queue can
        // be started again afterwards.
        if (thread != null) {
            return;
        } else {
            this.running = true;
            this.dispatching = true;
            thread = new Thread(this);
            thread.start();
        }
    }

	/**
     * Resets the counters for a new run through the queue.
     */
    public void prepareQueue() {
        // Take stock
        processedCount = 0;
        // Example: 5 pending items give initialSize 5 and processedCount 0.
        initialSize = this.pendingCount();
    }


    /**
     * Takes the next pending item, registers it if it is asynchronous and
     * notifies the listeners.
     *
     * @return the item that was taken, or the registered item with the same id,
     * or <code>null</code> if nothing is pending.
     */
    public AudioItem takeNext() {
        // Take stock
        this.initialSize = this.pendingCount() + processedCount;

        // Get the next item
        AudioItem item;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return null;
            }
            item = ((AudioItem)pending.firstElement());
            pending.removeElementAt(0);
        }

        // An id already registered is not processed again or counted. The registered item is
        // returned instead.
        if (contains(item)) {
            return getItem(item.getName());
        } else {
            // Process the item
 			if (item.isAsync()) {
				register(item);
                fireEvent(0, item);
 			} else {
                fireEvent(1, item);
 			}
            processedCount++;
        }
        return item;
    }

    /**
     * Gets the number of pending items.
     *
     * @return the number of pending items.
     */
    public int pendingCount() {
        return pending.size();
    }

    /**
     * Clears the pending items.
     */
    public void clearPending() {
        pending.removeAllElements();
    }

    /**
     * Clears the listeners.
     */
    public void clearListeners() {
        listeners.removeAllElements();
    }

    /**
     * Disposes and clears the registered items.
     */
    public void disposeItems() {
        Enumeration items = itemsById.elements();
        while (items.hasMoreElements()) {
            ((AudioItem)items.nextElement()).unload();
        }
        itemsById.clear();
    }

    /**
     * Run method processes the pending items and then releases the thread.
     */
    public void run() {
        processAll();
        // Clearing the thread lets startAsync start a new worker later.
        this.thread = null;
    }
}
