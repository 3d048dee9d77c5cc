/*
 * ActionQueue.takeNext fires beforeEvent for async items and afterEvent for the rest.
 */
package com.belriza.game.pharaohssolitaire;

public interface ActionQueueListener {
	public void beforeEvent(ActionQueue player, AudioItem item);
	public void afterEvent(ActionQueue player, AudioItem item);
}
