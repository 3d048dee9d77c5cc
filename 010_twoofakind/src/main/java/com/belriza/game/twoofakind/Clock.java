package com.belriza.game.twoofakind;

import java.util.Random;

/**
 * A seeded random source: the same seed gives the same sequence.
 */
public class Clock {
	private Random random;

	public Clock(long seed) {
		random = new Random(seed);
	}

	/** Returns a value in 0..n-1. */
	public int nextInt(int n) {
		return random.nextInt(n);
	}

	public float nextFloat() {
		return random.nextFloat();
	}
}
