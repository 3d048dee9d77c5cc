package com.belriza.game.snapshot;

import java.util.Vector;

/**
 * Base of the game timers: tells its listeners of each tick (onTimerTick, the update) and each
 * render (onTimerRender, the repaint).
 */
public abstract class TimerBase {
   private Vector listeners = new Vector();

   public abstract void start ();

   public abstract void stop ();

   public void addListener (TimerListener aListener) {
      if (!listeners.contains(aListener)) {
         listeners.addElement(aListener);
      }
   }

   public void removeListener (TimerListener aListener) {
      listeners.removeElement(aListener);
   }

   public void tick () {
      for (int i = 0; i < listeners.size(); i++) {
         ((TimerListener)listeners.elementAt(i)).onTimerTick(this);
      }
   }

   public void render () {
      for (int i = 0; i < listeners.size(); i++) {
         ((TimerListener)listeners.elementAt(i)).onTimerRender(this);
      }
   }

   public void reset () {
   }
}
