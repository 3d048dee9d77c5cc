package com.belriza.game.pharaohssolitaire;

/**
 * Random number source seeded from the clock; same 48-bit step as java.util.Random.
 */
public class SeededRandom {
	private long seed;

	public SeededRandom(long seed) {
		setSeed(seed);
	}

	public SeededRandom() {
		this(System.currentTimeMillis());
	}

	public synchronized int next(int bits) {
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int) (seed >>> (48 - bits));
	}

	public float nextFloat() {
		return next(24) / ((float) (1 << 24));
	}

	public synchronized void setSeed(long seed) {
		this.seed = (seed ^ (0x5DEECE66DL)) & ((1L << 48) - 1);
	}
}
