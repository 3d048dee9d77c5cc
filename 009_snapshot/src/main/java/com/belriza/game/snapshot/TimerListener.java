package com.belriza.game.snapshot;

/**
 * TimerListener event listener.
 */
public interface TimerListener {
   
   /**
    * Called on each tick of the timer, the update.
    * @param aSource the timer
    */
   public void onTimerTick (TimerBase aSource);
   
   /**
    * Called on each render of the timer, the repaint.
    * @param aSource the timer
    */
   public void onTimerRender (TimerBase aSource);
   
}
