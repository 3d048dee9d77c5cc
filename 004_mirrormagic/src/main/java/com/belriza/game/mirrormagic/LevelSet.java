/*
 * Reads the list of levels from a setup file, decides their play order and loads images in the
 * background ahead of play. load fills levels from the file and queues one random level; reshuffle
 * must run before nextLevel or currentLevel, since only it fills activeLevels and nextLevel's
 * modulo throws on an empty list. queueLoad and nextToLoad share loadQueue and loaderThread under
 * this object's lock, and one worker thread at a time calls Level.reload for each queued level.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

public class LevelSet {
  /**
   * Play order built by reshuffle; currentIndex points into it, while levels keeps file order.
   */
  public Vector activeLevels = new Vector();
  public Vector levels = new Vector();
  /**
   * reshuffle sets it to -1 so its closing nextLevel lands on 0.
   */
  public int currentIndex = 0;
  
  public String fileName;
  public String basePath;
  public Applet applet;
  
  public Vector loadQueue = new Vector();
  public Thread loaderThread = null;
  
  public void onLevelsChanged() {
    
  }
  
  public void unloadLevels() {
    // Releases ready levels before the current one and keeps the current level's images.
    for (int i = 0; i < currentIndex; i++) {
      if (activeLevelAt(i).status == LevelInfo.ST_READY) {
        activeLevelAt(i).releaseImages();
      }
    }
    onLevelsChanged();
  }
  
  public Level currentLevel() {
    return activeLevelAt(currentIndex);
  }

  public Level activeLevelAt(int position) {
    return (Level)activeLevels.elementAt(position);
  }
  
  public Level levelAt(int position) {
    return (Level)levels.elementAt(position);
  }

  public Level nextLevel() {
    // Wraps around: with 5 active levels, index 4 goes to 0 and index 1 is queued for preloading.
    currentIndex = (currentIndex + 1)
        % activeLevels.size();
    Level cl = currentLevel();
    queueLoad(cl);
    cl.playCount++;
    queueLoad(activeLevelAt(
        (currentIndex + 1) % activeLevels.size()));
    return cl;
  }
  
  public int levelCount() {
    return levels.size();
  }
  
  public boolean load(Applet applet, String basePath, String fileName) {
    this.basePath = basePath;
    this.fileName = fileName;
    this.applet = applet;
    try {
      String setupFileURL = basePath + "/" + fileName;
      URL url = new URL(applet.getCodeBase(), setupFileURL);
      URLConnection connection = url.openConnection();
      connection.setUseCaches(true);
      InputStream s = connection.getInputStream();
      BufferedInputStream buf = new BufferedInputStream(s);
      DataInputStream din = new DataInputStream(buf);
      InputStreamReader r = new InputStreamReader(din);
      ConfigNode setup;
      try {
        setup = ConfigNode.parse(r, true);
      } finally {
        r.close();
      }
      // Any failure while reading or parsing is printed and load returns false.
      Enumeration e = setup.enumerateChildren("level");
      while (e.hasMoreElements()) {
        ConfigNode levelNode = (ConfigNode)e.nextElement();
        LevelInfo l = new LevelInfo(levelNode, basePath);
        levels.addElement(new Level(l));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    // pick arbitrary starting level
    queueLoad(levelAt(new SeededRandom().nextInt(levels.size())));
    return true;
  }
  
  public Level reshuffle() {
    // unload loaded levels up to and including the current one
    for (int i = 0; i <= currentIndex && i < activeLevels.size(); i++) {
      if (activeLevelAt(i).status == LevelInfo.ST_READY) {
        activeLevelAt(i).releaseImages();
      }
    }
    onLevelsChanged();
    synchronized (this) {
      // Levels taken off the queue are idle again, so nextLevel can queue them anew.
      for (int i = 0; i < loadQueue.size(); i++)
        ((Level)loadQueue.elementAt(i)).status = LevelInfo.ST_IDLE;
      loadQueue.removeAllElements();
    }
    activeLevels.removeAllElements();
    currentIndex = -1;
    // separate the unplayed levels from those
    // that have been played before
    Vector firstLevels = new Vector();
    Vector lastLevels = new Vector();
    for (int i = 0; i < levelCount(); i++)
      if (levelAt(i).playCount == 0)
        firstLevels.addElement(levelAt(i));
      else
        lastLevels.addElement(levelAt(i));
    // shuffle the two sublists
    firstLevels = shuffle(firstLevels, System.currentTimeMillis());
    lastLevels = shuffle(lastLevels, System.currentTimeMillis());
    // shift loaded or loading levels to the beginning
    Vector loadedLevels = new Vector();
    // Removing shifts the list left, so i steps back to recheck the same slot.
    for (int i = 0; i < firstLevels.size(); i++) {
      Level level = (Level)firstLevels.elementAt(i);
      if (level.status == LevelInfo.ST_READY
          || level.status == LevelInfo.ST_LOADING) {
        firstLevels.removeElementAt(i);
        i--;
        loadedLevels.addElement(level);
      }
    }
    // Inserting each at 0 puts them at the front in reverse of the order found.
    for (int i = 0; i < loadedLevels.size(); i++)
      firstLevels.insertElementAt(loadedLevels.elementAt(i), 0);
    // put the two sublists back together
    for (int i = 0; i < lastLevels.size(); i++)
      firstLevels.addElement(lastLevels.elementAt(i));
    activeLevels = firstLevels;
    
    return nextLevel();
  }
  
  /**
   * Levels that are queued, loading or ready are skipped, so repeated calls for one level add no
   * duplicate work.
   */
  public synchronized void queueLoad(Level l) {
    if (l.status != LevelInfo.ST_IDLE)
      return;
    l.reportStatus("Queue for loading.");
    l.status = LevelInfo.ST_QUEUED;
    loadQueue.addElement(l);
    // A new worker starts only when none is running.
    if (loaderThread == null) {
      loaderThread = new Thread(new Runnable() {
          public void run() {
            Level l;
            while ((l = nextToLoad()) != null) {
              // Runs outside the lock, so queueLoad can add levels while images load.
              l.reload(applet);
              l.reportStatus("Images loaded.");
            }
          }
        });
      loaderThread.start();
    }
  }

  /**
   * Takes the next level off the queue, or ends the loader thread when there is none, in step
   * with queueLoad, so a level queued meanwhile is never left without a loader.
   */
  private synchronized Level nextToLoad() {
    if (loaderThread == null || loadQueue.size() == 0) {
      loaderThread = null;
      return null;
    }
    Level l = (Level)loadQueue.elementAt(0);
    loadQueue.removeElementAt(0);
    l.status = LevelInfo.ST_LOADING;
    return l;
  }

  /**
   * Empties the given vector and returns a new one; the same seed gives the same order.
   */
  public final static Vector shuffle(Vector shuffleInto, long seed) {
    Vector result = new Vector(shuffleInto.size());
    SeededRandom rand = new SeededRandom(seed);
    while (shuffleInto.size() > 0) {
      int index = rand.nextInt(shuffleInto.size());
      result.addElement(shuffleInto.elementAt(index));
      shuffleInto.removeElementAt(index);
    }
    return result;
  }
  
}
