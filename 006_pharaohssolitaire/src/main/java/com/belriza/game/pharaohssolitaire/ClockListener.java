/*
 * Callbacks that an AnimationTimer's owner implements to learn of a clock change, a periodic tick
 * and the time running out.
 */
package com.belriza.game.pharaohssolitaire;

/**
 * Listener interface for AnimationTimer
 */

public interface ClockListener {
   public void onClockChanged(AnimationTimer timer);

   public void onTimeUp(AnimationTimer timer);

   public void onClockTick(AnimationTimer timer);
}
