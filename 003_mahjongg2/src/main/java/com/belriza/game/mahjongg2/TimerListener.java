package com.belriza.game.mahjongg2;

/** Receives updates from a Tween timer. */
public interface TimerListener {
	
	void onTimerStart(Tween timer);

	void onTimerStop(Tween timer);

	/**
	 * Called on each tick; the period comes from Tween.setInterval.
	 */
	void onTimerTick(Tween timer);

}
