package com.belriza.game.mirrormagic;

import java.io.Serializable;

public class SeededRandom implements Serializable {

	public static final long serialVersionUID = 3905348978240129619L;
	
	/**
	 * This is a 48-bit linear congruential step with the same constants as java.util.Random,
	 * returning the top `bits` bits. Synchronization stops concurrent callers from losing updates.
	 */
	public synchronized int next(int bits) {
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int) (seed >>> (48 - bits));
	}

	private boolean hasSpareGaussian = false;

	/**
	 * The internal state associated with this lineraly generated sequence.
	 */
	private long seed;

	/**
	 * Creates a random number generator with the given seed.
	 * 
	 * Use {@link #setSeed(long)} to reset the seed to a different value.
	 * 
	 * @param seed
	 *            Initial seed value for the new random number generator.
	 */
	public SeededRandom(long seed) {
		setSeed(seed);
	}

	/**
	 * Creates a new random number generator.
	 * 
	 * The seed is initialized to the current number of milisenconds since the
	 * date 1st January 1970 (that is {@link System#currentTimeMillis()}).
	 */
	public SeededRandom() {
		this(System.currentTimeMillis());
	}

	/**
	 * Returns a new, uniformly distributed, pseudo-random <code>boolean</code>
	 * value, ready for consumption by the user.
	 */
	public boolean nextBoolean() {
		return next(1) != 0;
	}

	/**
	 * Returns a new, uniformly distributed, pseudo-random <code>float</code>
	 * value in the range [0,1), ready for consumption by the user.
	 */
	public float nextFloat() {
		// 24 random bits divided by 2^24 give a value in [0, 1) that is exact in a float.
		return next(24) / ((float) (1 << 24));
	}

	/**
	 * Returns a new, uniformly distributed, pseudo-random <code>int</code>
	 * value in the range [0,n), ready for consumption by the user.
	 */
	public int nextInt(int n) {
		if (n <= 0)
			throw new IllegalArgumentException("n must be positive");

		// For a power of two, the high bits are scaled directly: with n = 8, the product shifted
		// right by 31 keeps the top 3 bits, giving 0 to 7.
		if ((n & -n) == n)
			return (int) ((n * (long) next(31)) >> 31);

		int bits, val;
		// The sum becomes negative by overflow when bits falls in the incomplete last block of n;
		// redrawing keeps the result uniform.
		do {
			bits = next(31);
			val = bits % n;
		} while (bits - val + (n - 1) < 0);
		return val;
	}

	/**
	 * Set the internal state associated with this linearly generated sequence.
	 */
	public synchronized void setSeed(long seed) {
		// The seed is scrambled with the multiplier and masked to 48 bits; the same seed always
		// yields the same sequence.
		this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
		hasSpareGaussian = false;
	}

}
