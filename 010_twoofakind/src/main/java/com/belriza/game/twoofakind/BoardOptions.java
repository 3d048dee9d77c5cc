package com.belriza.game.twoofakind;

/**
 * Options of a card board.
 */
public class BoardOptions {
	/** When a round ends, the cards left are turned over at once. */
	public boolean autoCollect;
}
