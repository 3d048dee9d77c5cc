package com.belriza.game.pharaohssolitaire;

import java.util.Random;

/**
 * Keeps an int XOR-ed with a 32-bit word taken from the scrambler state, at a random position
 * chosen on each encrypt.
 */
public class SecureInt extends KeyedScrambler implements Cloneable {

	private int encryptedValue;

	public SecureInt() {
		this(0);
	}

	public SecureInt(int c) {
		encrypt(c);
	}

	/**
	 * Used only by clone. It copies the stored value and position and rebuilds the random source
	 * from startTime.
	 */
	private SecureInt(int key, int i, long start) {
		encryptedValue = key;
		counter = i;
		timeRandom = new Random(start);
	}

	/**
	 * Creates a key string out of the score.
	 * @return the score xor-ed with the shared key at the current position,
	 * followed by "i" and that position, so: "1234i45"
	 */
	public String toKeyString() {
		// Same word layout as decrypt, but built from sharedState. The position goes after "i" so
		// the receiver can rebuild the word.
		String current = "i" + counter;
		int score = decrypt();
		int currentInt = 0;
		currentInt += KeyedScrambler.sharedState[counter];
		currentInt += (KeyedScrambler.sharedState[(counter + 1) % 256] << 8);
		currentInt += (KeyedScrambler.sharedState[(counter + 2) % 256] << 16);
		currentInt += (KeyedScrambler.sharedState[(counter + 3) % 256] << 24);
		score ^= currentInt;
		return score + current;
	}

	public int decrypt() {
		int currentInt = 0;
		// Four consecutive entries form the word, least significant first. The index wraps at 256,
		// so position 254 uses entries 254, 255, 0 and 1.
		currentInt += super.state[counter];
		currentInt += (super.state[(counter + 1) % 256] << 8);
		currentInt += (super.state[(counter + 2) % 256] << 16);
		currentInt += (super.state[(counter + 3) % 256] << 24);
		return encryptedValue ^ currentInt;
	}

	public void encrypt(int c) {
		// nextFloat is below 1, so the position is always between 0 and 255. Each encrypt picks a
		// new one, so the same value is stored differently each time.
		counter = (int)(timeRandom.nextFloat() * 256.0f);
		int currentInt = 0;
		currentInt += super.state[counter];
		currentInt += (super.state[(counter + 1) % 256] << 8);
		currentInt += (super.state[(counter + 2) % 256] << 16);
		currentInt += (super.state[(counter + 3) % 256] << 24);
		encryptedValue = c ^ currentInt;
	}

	/**
	 * Clones this scrambler
	 * @return the clone
	 * @throws CloneNotSupportedException if cloning fails, should never happen...
	 */
	public Object clone() throws CloneNotSupportedException {
		return new SecureInt(encryptedValue, counter, startTime);
	}
}
