package com.belriza.game.caramba;

/**
 * Indicates that a class can receive (and process) game events.
 */
public interface GameEventListener {
	/**
	 * Updates the listener based on an event that has transpired.
	 * 
	 * @param event
	 *            The event that has occurred.
	 */
	public void handle(GameEvent event);
}
