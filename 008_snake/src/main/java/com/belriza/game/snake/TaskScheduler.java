package com.belriza.game.snake;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Task scheduler that manages task queue processing and execution.
 * Uses composition for listener management.
 */
public class TaskScheduler implements Runnable {

    /** Event type for a task that was added to the cache */
    public static final int ADDED = 0;

    /** Event type for a dequeued task that was not added to the cache */
    public static final int REMOVED = 1;

    /** Runtime flag */
    public boolean running = true;

    /** Registered listeners */
    private final transient Vector _eventSource = new Vector();

    /** Map of all scheduled items by key */
    private Hashtable items = new Hashtable();

    /** Queue of items waiting to be processed */
    private Vector queue = new Vector();

    /** Worker thread reference */
    private Thread worker;

    /** Processing state flag */
    private boolean processing = false;

    /** Number of items currently processed */
    private int processedCount = 0;

    /** Total items in current execution */
    private int queuedTotal = 0;

    /** Default constructor for TaskScheduler */
    public TaskScheduler() {
        // Default constructor
    }

    /**
     * Retrieves an item from cache
     *
     * @param key Unique identifier for the item
     * @return Task instance or null if not found
     */
    public Task getItem(String key) {
        return (Task) items.get(key);
    }

    /**
     * Retrieves a special type item from cache
     *
     * @param key Unique identifier for the item
     * @return SpecialTask instance or null if not found/invalid type
     */
    public SpecialTask getSpecialItem(String key) {
        Task item = (Task) items.get(key);
        if (item instanceof SpecialTask) {
            return (SpecialTask) item;
        }
        return null;
    }

    /**
     * Retrieves a kind type item from cache
     *
     * @param key Unique identifier for the item
     * @return KindTask instance or null if not found/invalid type
     */
    public KindTask getKindItem(String key) {
        // Hashtable.get throws on a null key. Here that is caught, so a null key gives null,
        // whereas getItem and getSpecialItem would throw.
        try {
            Task item = (Task) items.get(key);
            if (item instanceof KindTask) {
                return (KindTask) item;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Retrieves the total number of items to be processed
     *
     * @return Total item count
     */
    public int getTotal() {
        return queuedTotal;
    }

    /**
     * Initialize item and add to cache
     *
     * @param item Task to cache
     */
    public void add(Task item) {
        // Any cached task under the same key is disposed before the new one is initialised and
        // stored. If the passed task is that cached object, it is disposed and then initialised
        // again.
        remove(item);
        item.init();
        items.put(item.getKey(), item);
    }

    /**
     * Removes an item from cache
     *
     * @param item Task to remove
     */
    public void remove(Task item) {
        if (items.containsKey(item.getKey())) {
            Task existing = (Task) items.get(item.getKey());
            existing.dispose();
            items.remove(item.getKey());
        }
    }

    /** Clears all items from cache */
    public void clear() {
        Enumeration keys = items.elements();
        while (keys.hasMoreElements()) {
            Task item = (Task) keys.nextElement();
            item.dispose();
        }
        items.clear();
    }

    /**
     * Returns current queue size
     *
     * @return Number of items in queue
     */
    public int size() {
        return queue.size();
    }

    /**
     * Adds a task to the processing queue
     *
     * @param item Task to enqueue
     */
    public void enqueue(Task item) {
        // Only the cache is checked, not the queue itself. Two tasks with the same key can both be
        // queued; the later one is then answered from the cache in dequeue.
        if (!contains(item)) {
            queue.addElement(item);
        }
    }

    /** Clears all items from the queue */
    public void clearQueue() {
        queue.removeAllElements();
    }

    /**
     * Checks if there are unprocessed queued items
     *
     * @return true if queue has items
     */
    public boolean hasQueued() {
        return (queue.size() > 0);
    }

    /**
     * Checks if an item exists in cache
     *
     * @param item Task to check
     * @return true if item exists
     */
    public boolean contains(Task item) {
        return items.containsKey(item.getKey());
    }

    /**
     * Removes and returns the next item from the queue
     *
     * @return Next Task to process
     */
    public Task dequeue() {
        // The total is taken before removal, so the current task still counts. Example: 3 queued
        // and 0 done gives 3; after one is processed, 2 queued plus 1 done still gives 3. Tasks
        // answered from the cache do not raise processedCount, so the total then drops.
        queuedTotal = size() + processedCount;
        // firstElement throws on an empty queue, so callers must check hasQueued first, as
        // processQueue does.
        Task item = (Task) queue.firstElement();
        queue.removeElementAt(0);
        // An already cached key returns the cached instance. No listener is notified and
        // processedCount is not increased.
        if (contains(item)) {
            return getItem(item.getKey());
        }
        // Only priority tasks are cached and reported as ADDED. Any other task is reported as
        // REMOVED and not kept.
        if (item.isPriority()) {
            add(item);
            notifyListeners(ADDED, item);
        } else {
            notifyListeners(REMOVED, item);
        }
        processedCount++;
        return item;
    }

    /** Resets processing counters */
    public void resetCounters() {
        processedCount = 0;
        queuedTotal = size();
    }

    /** Processes all queued items */
    public void processQueue() {
        resetCounters();
        processing = true;
        // running is checked between tasks, so stop ends the loop after the task in progress.
        while (hasQueued() && running) {
            synchronized (this) {
                if (hasQueued() && running) {
                    dequeue();
                }
            }
        }
        processing = false;
    }

    /** Starts the worker thread */
    public void start() {
        // Only one worker runs at a time. run clears worker when it finishes, which allows a later
        // start.
        if (worker != null) {
            return;
        }
        processing = true;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Stops processing and cleans up resources
     */
    public synchronized void stop() {
        // Within this class running is never set back to true, so processQueue after stop dequeues
        // nothing.
        running = false;
        worker = null;
        clearListeners();

        // Clean up queued items and cached items
        for (int i = 0; i < queue.size(); i++) {
            Task item = (Task) queue.elementAt(i);
            item.dispose();
        }
        clearQueue();
        clear();
    }

    /** Worker thread run method */
    public void run() {
        processQueue();
        worker = null;
    }

    // ===== Listener Management =====

    /** Clears all listeners */
    public void clearListeners() {
        _eventSource.removeAllElements();
    }

    /**
     * Adds a TaskListener to receive task event notifications
     *
     * @param listener TaskListener to add
     */
    public void addListener(TaskListener listener) {
        if (listener != null) {
            synchronized (_eventSource) {
                if (!_eventSource.contains(listener)) {
                    _eventSource.addElement(listener);
                }
            }
        }
    }

    /**
     * Notifies all registered listeners of task events
     *
     * @param eventType Type of event (ADDED or REMOVED)
     * @param event     The Task that triggered the event
     */
    public void notifyListeners(int eventType, Task event) {
        // Listeners are iterated over a copy, so adding one during a callback does not disturb
        // this loop. A listener that throws is skipped and the others are still called. An unknown
        // event type notifies no one.
        Vector source = copyListeners();
        for (int i = 0; i < source.size(); i++) {
            switch (eventType) {
                case ADDED:
                    try {
                        ((TaskListener) source.elementAt(i)).onAdded(this, event);
                    } catch (Exception err) {
                    }
                    break;
                case REMOVED:
                    try {
                        ((TaskListener) source.elementAt(i)).onRemoved(this, event);
                    } catch (Exception err) {
                    }
                    break;
            }
        }
    }

    /**
     * Creates a copy of the listener list
     *
     * @return Vector copy of all registered listeners
     */
    private Vector copyListeners() {
        return (Vector) _eventSource.clone();
    }
}
