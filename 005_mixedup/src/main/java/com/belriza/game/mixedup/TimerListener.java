package com.belriza.game.mixedup;

/**
 * Listens for ticks and events from a CountdownTimer class.
 */
public interface TimerListener {

	void onTimerStart(CountdownTimer timer);

	/**
	 * Called on every stop, not only when the count reaches its end.
	 */
	void onTimerEnd(CountdownTimer timer);

	void onTimerTick(CountdownTimer timer);

}
