package com.belriza.game.mirrormagic;

import java.util.Random;

public class SeededRandom2 extends SeedBase implements Cloneable {
	/**
	 * The key, masked with the key table at the current index
	 */
	private int key;

	private SeededRandom2(int k, int ix, long seed) {
		key = k;
		index = ix;
		random = new Random(seed);
	}

	public SeededRandom2(int k) {
		setSeed(k);
	}

	public SeededRandom2() {
		this(0);
	}
	
	/**
	 * Creates a copy with the same key and index and a generator seeded with
	 * the stored seed value.
	 */
	public Object clone() throws CloneNotSupportedException {
		return new SeededRandom2(this.key, this.index, this.seedValue);
	}

	public String toToken() {
		int keyVal = computeKey();
		// Four consecutive table entries from index, wrapping at 256, are packed low to high into
		// an int and xored with the key value.
		int v = (int) (keyVal
				^ (tokenTable[index] + (tokenTable[(index + 1) % 256] << 8)
						+ (tokenTable[(index + 2) % 256] << 16) + (tokenTable[(index + 3) % 256] << 24)));

		// The format is the masked value, then "i", then the index.
		String retval = new StringBuffer().append(v).append("i").append(index)
				.toString();

		return retval;
	}

	/**
	 * This xors with the same mask that setSeed applied, so it returns the seed value. Example:
	 * setSeed(5) then computeKey() gives 5.
	 */
	public int computeKey() {
		// This is the recipe for the key.
		return (int) (key
				^ (keyTable[index] + (keyTable[(index + 1) % 256] << 8)
						+ (keyTable[(index + 2) % 256] << 16) + (keyTable[(index + 3) % 256] << 24)));
	}

	public void setSeed(int k) {
		// nextFloat is below 1, so the index is always in 0..255.
		this.index = (int) ((float) 256 * random.nextFloat());
		key = k
				^ (keyTable[index] + (keyTable[(index + 1) % 256] << 8)
						+ (keyTable[(index + 2) % 256] << 16) + (keyTable[(index + 3) % 256] << 24));
	}
}
