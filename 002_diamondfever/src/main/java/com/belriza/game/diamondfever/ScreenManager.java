/*
 * Keeps a table of ManagerEvent objects keyed by name and a first-in, first-out queue of events
 * waiting to be handled. dequeue takes the head: if an event with that name is already registered,
 * the registered one is returned; a blocking event is opened, registered and announced to
 * listeners through onObjectAdded; any other is announced through onObjectRemoved without being
 * registered. drainQueue repeats this until the queue is empty or running is cleared, and start
 * runs one drain on a new thread. stop clears the listeners, closes the queued and the registered
 * events and empties both.
 */
package com.belriza.game.diamondfever;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of named ManagerEvent objects with a queue that can be
 * processed on a background thread; listeners are notified for each
 * processed entry.
 */
public class ScreenManager implements Runnable {

    //  Public flags
    public volatile boolean running = true;

    //  Internal state
    private final transient Vector listeners = new Vector();
    /**
     * Keyed by getName(), so a name holds at most one event; addScreen closes the earlier one
     * before replacing it.
     */
    private Hashtable screensByName        = new Hashtable();
    private Vector    pendingQueue         = new Vector();
    private volatile Thread thread;
    private boolean   processing           = false;
    private int       processedCount       = 0;
    /**
     * Queued plus processed count as of the last dequeue: with 3 queued after 2 processed, it is
     * 5.
     */
    private int       totalPending         = 0;

    //  Screen lookup

    public ManagerEvent getScreen(String name) {
        return (ManagerEvent) screensByName.get(name);
    }

    public ImageResource getSpriteScreen(String name) {
        ManagerEvent emPtr = (ManagerEvent) screensByName.get(name);
        // Null both for an unknown name and for an entry of another type.
        return (emPtr instanceof ImageResource) ? (ImageResource) emPtr : null;
    }

    public SoundAsset getSound(String name) {
        try {
            ManagerEvent emPtr = (ManagerEvent) screensByName.get(name);
            return (emPtr instanceof SoundAsset) ? (SoundAsset) emPtr : null;
        } catch (Exception err) {
            return null;
        }
    }

    //  Bookkeeping

    public int getTotalPending() {
        return totalPending;
    }

    public void addScreen(ManagerEvent screen) {
        // If screen is the very object already registered, it is closed here and then opened
        // again.
        removeScreen(screen);
        screen.open();
        screensByName.put(screen.getName(), screen);
    }

    public void removeScreen(ManagerEvent screen) {
        if (screensByName.containsKey(screen.getName())) {
            ((ManagerEvent) screensByName.get(screen.getName())).close();
            screensByName.remove(screen.getName());
        }
    }

    public void removeAllScreens() {
        Enumeration e = screensByName.elements();
        while (e.hasMoreElements()) {
            ((ManagerEvent) e.nextElement()).close();
        }
        screensByName.clear();
    }

    //  Queue operations

    public int queueSize() {
        return pendingQueue.size();
    }

    public void enqueue(ManagerEvent event) {
        // Names already registered are dropped, but the queue itself is not checked, so one name
        // can be queued twice.
        if (!containsScreen(event)) {
            pendingQueue.addElement(event);
        }
    }

    public void clearQueue() {
        pendingQueue.removeAllElements();
    }

    public boolean hasQueued() {
        return pendingQueue.size() > 0;
    }

    public boolean containsScreen(ManagerEvent event) {
        return screensByName.containsKey(event.getName());
    }

    public ManagerEvent dequeue() {
        // Taken before the removal below, so the count includes the event about to be handled.
        totalPending = queueSize() + processedCount;

        // Returns null on an empty queue; stop may clear it after drainQueue checks hasQueued.
        ManagerEvent ptr;
        synchronized (pendingQueue) {
            if (pendingQueue.isEmpty()) return null;
            ptr = (ManagerEvent) pendingQueue.firstElement();
            pendingQueue.removeElementAt(0);
        }

        if (containsScreen(ptr)) {
            // This path skips processedCount and the listeners, and the queued object is not
            // closed.
            return getScreen(ptr.getName());
        } else if (ptr.isBlocking()) {
            addScreen(ptr);
            notifyListeners(0, ptr);
        } else {
            notifyListeners(1, ptr);
        }

        ++processedCount;
        return ptr;
    }

    public void resetCounters() {
        processedCount = 0;
        totalPending   = queueSize();
    }

    public void drainQueue() {
        resetCounters();
        processing = true;
        // running is checked before each event, so stop ends the drain after the current one.
        // Only start sets running back to true, so once stopped, later drains do nothing.
        while (hasQueued() && running) {
            dequeue();
        }
        processing = false;
    }

    //  Thread lifecycle

    public void start() {
        // A second call while a drain thread exists is ignored.
        if (thread != null) return;
        running    = true;
        processing = true;
        thread     = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
        thread  = null;
        clearListeners();
        // Locks the queue as dequeue does, so no event is taken off while the queued ones are
        // being closed.
        synchronized (pendingQueue) {
            for (int i = 0; i < pendingQueue.size(); i++) {
                ((ManagerEvent) pendingQueue.elementAt(i)).close();
            }
            clearQueue();
        }
        removeAllScreens();
    }

    public void run() {
        drainQueue();
        thread = null;
    }

    //  Listener support

    public void clearListeners() {
        listeners.removeAllElements();
    }

    public void addListener(ManagerListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.addElement(listener);
                }
            }
        }
    }

    public void notifyListeners(int eventType, ManagerEvent screen) {
        // Iterating a copy lets a listener add or remove listeners without changing this loop.
        Vector ptr = copyListeners();
        for (int i = 0; i < ptr.size(); i++) {
            ManagerListener listener = null;
            switch (eventType) {
                case 0:
                    try {
                        listener = (ManagerListener) ptr.elementAt(i);
                        listener.onObjectAdded(this, screen);
                    } catch (Exception err1) { }
                    break;
                case 1:
                    try {
                        listener = (ManagerListener) ptr.elementAt(i);
                        listener.onObjectRemoved(this, screen);
                    } catch (Exception err2) { }
                    break;
                default:
                    break;
            }
        }
    }

    private Vector copyListeners() {
        return (Vector) listeners.clone();
    }
}
