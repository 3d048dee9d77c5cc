/*
 * Keeps loaded resources in a table keyed by each resource's key, plus a list of resources waiting
 * to be processed. processNext takes the oldest waiting resource: an immediate one is loaded,
 * stored and reported as loaded, while any other is reported through onResourceError without being
 * loaded. processAll drains the queue on the caller's thread or on a worker thread from start,
 * taking the TaskQueue's own lock for each item so stop can run between items. stop clears
 * running, drops listeners and releases every queued and stored resource.
 */
package com.belriza.game.pixelpanic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TaskQueue implements Runnable {

    /**
     * REMOVE_EVENT is dispatched to onResourceError, and processNext sends it for resources that
     * are not immediate.
     */
    public static final int ADD_EVENT = 0;
    public static final int REMOVE_EVENT = 1;

    /**
     * Cleared by stop and checked before each item in processAll; nothing in this class sets it
     * back to true.
     */
    public boolean running;
    private final transient Vector listeners;
    private Hashtable entries;
    private Vector queue;
    private Thread worker;
    private boolean busy;
    /**
     * totalCount is the number of items still queued plus those already processed in this run,
     * which gives progress.
     */
    private int processedCount;
    private int totalCount;

    {
        running = true;
        listeners = new Vector();
        entries = new Hashtable();
        queue = new Vector();
        busy = false;
        processedCount = 0;
        totalCount = 0;
    }

    public Resource getEntry(String key) {
        return (Resource) entries.get(key);
    }

    public ImageResource getImageResource(String key) {
        Resource entry = (Resource) entries.get(key);
        if (entry instanceof ImageResource) {
            return (ImageResource) entry;
        }
        return null;
    }

    public SoundResource getSoundResource(String key) {
        try {
            Resource entry = (Resource) entries.get(key);
            if (entry instanceof SoundResource) {
                return (SoundResource) entry;
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public int getTotalCount() { return totalCount; }

    public void addEntry(Resource resource) {

        // Any entry under the same key is released and dropped before load, so if load throws, the
        // old entry is gone and nothing replaces it.
        removeEntry(resource);
        resource.load();
        entries.put(resource.getKey(), resource);
    }

    public void removeEntry(Resource resource) {

        if (entries.containsKey(resource.getKey())) {
            ((Resource) entries.get(resource.getKey())).release();
            entries.remove(resource.getKey());
        }
    }

    public void clearEntries() {

        Enumeration iterator = entries.elements();
        while (iterator.hasMoreElements()) {
            ((Resource) iterator.nextElement()).release();
        }
        entries.clear();
    }

    public int getQueueSize() { return queue.size(); }

    public void enqueue(Resource resource) {

        // Skips resources whose key is already stored; the queue itself is not searched, so the
        // same resource can be queued twice.
        if (!containsEntry(resource)) {
            queue.addElement(resource);
        }
    }

    public void clearQueue() { queue.removeAllElements(); }

    public boolean hasQueued() { return queue.size() > 0; }

    public boolean containsEntry(Resource resource) {
        return entries.containsKey(resource.getKey());
    }

    public Resource processNext() {

        // With 2 processed and 3 still queued, totalCount becomes 5; an empty queue makes
        // firstElement throw NoSuchElementException.
        totalCount = getQueueSize() + processedCount;
        Resource resource = (Resource) queue.firstElement();
        queue.removeElementAt(0);

        if (containsEntry(resource)) {
            // An already stored key returns the stored entry with no event and no count.
            return getEntry(resource.getKey());
        }
        if (resource.isImmediate()) {
            addEntry(resource);
            notifyListeners(ADD_EVENT, resource);
        }
        else {
            notifyListeners(REMOVE_EVENT, resource);
        }
        ++processedCount;
        return resource;
    }

    public void resetCounters() {
        processedCount = 0;
        totalCount = getQueueSize();
    }

    public void processAll() {

        resetCounters();
        busy = true;
        while (hasQueued() && running) {
            synchronized (this) {
                // Checked again under the lock because stop, which takes the same lock, may have
                // run between the outer test and here.
                if (!hasQueued() || !running) break;
                processNext();
            }
        }
        busy = false;
    }

    public void start() {

        // Allows one worker at a time; run or stop clears the field, which allows another start.
        if (worker != null) return;
        busy = true;
        worker = new Thread(this);
        worker.start();
    }

    public synchronized void stop() {

        // Being synchronized, stop waits until processAll finishes the item it is handling.
        running = false;
        worker = null;
        clearListeners();

        for (int i = 0; i < queue.size(); i++) {
            Resource resource = (Resource) queue.elementAt(i);
            resource.release();
        }
        clearQueue();
        clearEntries();
    }

    public void run() {

        processAll();
        worker = null;
    }

    public void clearListeners() { listeners.removeAllElements(); }

    public void removeListener(ResourceListener listener) {

        if (listener != null) {
            listeners.removeElement(listener);
        }
    }

    public void addListener(ResourceListener listener) {

        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.addElement(listener);
                }
            }
        }
    }

    public void notifyListeners(int event, Resource resource) {

        // Iterates over a snapshot so a listener can add or remove listeners during its callback;
        // each listener's exception is swallowed so the rest are still called.
        Vector clonedListeners = copyListeners();
        for (int i = 0; i < clonedListeners.size(); i++) {
            switch (event) {

                case ADD_EVENT:
                    try {
                        ((ResourceListener) clonedListeners.elementAt(i)).onResourceLoaded(this, resource);
                    }
                    catch (Exception ex) { }
                    break;

                case REMOVE_EVENT:
                    try {
                        ((ResourceListener) clonedListeners.elementAt(i)).onResourceError(this, resource);
                    }
                    catch (Exception ex) { }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Vector.clone is shallow, so the copy holds the same listener objects.
     */
    private Vector copyListeners() { return (Vector) listeners.clone(); }
}
