package com.belriza.game.twoofakind;

import org.junit.After;

/**
 * A test that opens the game through Play and closes it afterwards.
 */
public abstract class PlayTest {
	protected Play play;

	@After
	public void close() {
		if (play != null) {
			play.close();
		}
	}
}
