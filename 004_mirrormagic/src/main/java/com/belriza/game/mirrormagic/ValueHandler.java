package com.belriza.game.mirrormagic;

/**
 * Receives tagged values.
 */
public interface ValueHandler {
	/**
	 * Receives one tagged value per call.
	 */
	public void handle(TaggedValue val);
}
