package com.belriza.game.snapshot;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps loaded resources by name and works through a queue of pending loads: step by step with
 * advance, all at once with loadAll, or on a worker thread with startLoading. Listeners hear of
 * each resource that loaded.
 */
public class ResourceLoader implements Runnable {
   private Hashtable loaded = new Hashtable();
   private Vector queue = new Vector();
   private Vector listeners = new Vector();
   private Thread worker;
   private int count;

   /** Queues a resource for loading. */
   public void add (Resource aResource) {
      enqueue(aResource);
   }

   /** Queues a resource unless one of that name is already loaded. */
   public synchronized void enqueue (Resource aResource) {
      if (!loaded.containsKey(aResource.getName())) {
         queue.addElement(aResource);
      }
   }

   /** Starts a round of loading: the count is the number queued now. */
   public synchronized void begin () {
      count = queue.size();
   }

   public int getCount () {
      return count;
   }

   public synchronized boolean hasMore () {
      return queue.size() > 0;
   }

   /**
    * Loads the next queued resource and tells the listeners if it loaded.
    * @return the resource taken from the queue, or null if none was queued
    */
   public Resource advance () {
      Resource resource;
      synchronized (this) {
         if (queue.isEmpty()) {
            return null;
         }
         resource = (Resource)queue.elementAt(0);
         queue.removeElementAt(0);
      }
      if (resource.load()) {
         loaded.put(resource.getName(), resource);
         Vector copy = (Vector)listeners.clone();
         for (int i = 0; i < copy.size(); i++) {
            try {
               ((Lifecycle)copy.elementAt(i)).onResourceLoaded(this, resource);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      return resource;
   }

   public void loadAll () {
      begin();
      while (hasMore()) {
         advance();
      }
   }

   /** Loads the queue on a worker thread. At most one worker runs at a time. */
   public synchronized void startLoading () {
      if (worker == null) {
         worker = new Thread(this, "ResourceLoader");
         worker.setDaemon(true);
         worker.start();
      }
   }

   public void run () {
      while (worker == Thread.currentThread() && hasMore()) {
         advance();
      }
      synchronized (this) {
         if (worker == Thread.currentThread()) {
            worker = null;
         }
      }
   }

   public void addListener (Lifecycle aListener) {
      if (aListener != null && !listeners.contains(aListener)) {
         listeners.addElement(aListener);
      }
   }

   public Resource get (String aName) {
      return (Resource)loaded.get(aName);
   }

   public Resource getResource (String aName) {
      return get(aName);
   }

   /** The loaded image of that name, or null. */
   public ImageAsset getAsset (String aName) {
      Resource resource = get(aName);
      return (resource instanceof ImageAsset) ? (ImageAsset)resource : null;
   }

   /** Stops the worker, drops the queue and unloads every loaded resource, telling the listeners. */
   public void releaseAll () {
      worker = null;
      synchronized (this) {
         queue.removeAllElements();
      }
      for (Enumeration e = loaded.elements(); e.hasMoreElements();) {
         Resource resource = (Resource)e.nextElement();
         for (int i = 0; i < listeners.size(); i++) {
            ((Lifecycle)listeners.elementAt(i)).onResourceUnloaded(this, resource);
         }
         resource.unload();
      }
   }

   public void clearAll () {
      loaded.clear();
      listeners.removeAllElements();
   }
}
