package com.belriza.game.snapshot;

/**
 * TimerListener event listener.
 */
public interface TimerListener {
   
   /**
    * Called when timer pauzes.
    * @param aSource the timer
    */
   public void onTimerPause (TimerBase aSource);
   
   /**
    * Called to resume after pause.
    * @param aSource the timer
    */
   public void onTimerResume (TimerBase aSource);
   
}
