/*
 * A serializable pseudo-random source using the 48-bit linear congruential step of
 * java.util.Random; next returns the top bits of the new seed, so nextFloat gives a value in [0,
 * 1) with 24-bit resolution.
 */
package com.belriza.game.mahjongg2;

import java.io.Serializable;

public class SeededRandom implements Serializable
{
	private boolean haveNextGaussian = false;
	private long seed;

    public static final long serialVersionUID = 3905348978240129619L;
	
	public SeededRandom(long seed)
	{
		setSeed(seed);
	}
	
	public SeededRandom()
	{
		this(System.currentTimeMillis());
	}
	
	public synchronized int next(int bits)
	{
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		return (int)(seed >>> (48 - bits));
	}

	public float nextFloat() {
		return next(24) / ((float)(1 << 24));
	}
	
	public synchronized void setSeed(long seed)
	{
		this.seed = (seed ^ (0x5DEECE66DL)) & ((1L << 48) - 1);
		haveNextGaussian = false;
	}
}
