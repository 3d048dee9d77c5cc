/*
 * dequeue calls beforeEvent for deferred events and afterEvent for others.
 */
package com.belriza.game.mirrormagic;

public interface QueueListener {
	public void beforeEvent(EventQueue2 sm, GameEvent event);

	public void afterEvent(EventQueue2 sm, GameEvent event);
}
