/*
 * Produces pseudo-random numbers from a 48-bit linear congruential generator: setSeed scrambles
 * the seed, next advances it and returns its top bits, and nextInt, nextFloat and nextDouble build
 * their results from next.
 */
package com.belriza.game.caramba;

import java.io.Serializable;

/**
 * Simple seeded random number generator
 */
public class SeededRandom implements Serializable {

	public static final long serialVersionUID = 3905348978240129619L;

	private long seed;

	private boolean seedSet = false;

	public SeededRandom(long seed) {
		this.setSeed(seed);
	}

	public SeededRandom() {
		this(System.currentTimeMillis());
	}

	public synchronized int next(int bits) {
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int) (seed >>> (48 - bits));
	}

	public double nextDouble() {
		return (((long) next(26) << 27) + next(27)) / (double) (1L << 53);
	}

	public float nextFloat() {
		return next(24) / ((float) (1 << 24));
	}

	public int nextInt(int n) {
		if (n <= 0)
			throw new IllegalArgumentException("n must be positive");

		if ((n & -n) == n) // i.e., n is a power of 2
			return (int) ((n * (long) next(31)) >> 31);

		int bits, val;
		do {
			bits = next(31);
			val = bits % n;
		} while (bits - val + (n - 1) < 0);
		return val;
	}

	public synchronized void setSeed(long seed) {
		this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
		seedSet = false;
	}
}
