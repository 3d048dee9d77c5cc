/*
 * Abstract base holding a 256-byte permutation per instance and one permutation shared by all
 * instances. The constructor keys the instance table from bytes of a Random seeded with the
 * current time, and keys the shared table from a fixed-seed Random. mixKey and seedFromString
 * later rebuild the instance table from a chosen key. sharedInitialized gates the shared setup, so
 * only the first constructed instance fills the shared table.
 */
package com.belriza.game.pharaohssolitaire;

import java.util.Random;

public abstract class KeyedScrambler {
	public long startTime;
	public static boolean sharedInitialized;
	public static final byte[] sharedState = new byte[256];
	public final byte[] state = new byte[256];
	public Random fixedRandom;
	public Random timeRandom;
	public int counter;
	public static String label;

	// Builds an RC4-style permutation from time-seeded bytes; the shared table uses a fixed seed once.
	public KeyedScrambler() {
		startTime = System.currentTimeMillis();
		timeRandom = new Random(startTime);
		fixedRandom = new Random(5492123L);
		byte[] seed = new byte[256];
		timeRandom.nextBytes(seed);
		byte[] fixedSeed = new byte[256];
		fixedRandom.nextBytes(fixedSeed);
		// Each table starts as the identity 0..255; the shared table is reset only while
		// sharedInitialized is false.
		for (int i = 0; i < 256; ++i) {
			this.state[i] = (byte)i;
			if (sharedInitialized) continue;
			KeyedScrambler.sharedState[i] = (byte)i;
		}
		int mix = 0;
		int seedIndex = 0;
		for (int i = 0; i < 256; ++i) {
			int value = this.state[i];
			// Each step swaps entry i with entry mix, so the table stays a permutation of 0..255.
			// Bytes read back sign-extended, and & 0xFF keeps mix within 0..255.
			mix = (mix + seed[seedIndex] + value) & 0xFF;
			int other = this.state[mix];
			this.state[mix] = (byte)(value & 0xFF);
			this.state[i] = (byte)(other & 0xFF);
			if (++seedIndex < seed.length) continue;
			seedIndex = 0;
		}
		if (!sharedInitialized) {
			int sharedMix = 0;
			int fixedIndex = 0;
			for (int i = 0; i < 256; ++i) {
				short value = KeyedScrambler.sharedState[i];
				sharedMix = (sharedMix + fixedSeed[fixedIndex] + value) & 0xFF;
				short other = KeyedScrambler.sharedState[sharedMix];
				KeyedScrambler.sharedState[sharedMix] = (byte)(value & 0xFF);
				KeyedScrambler.sharedState[i] = (byte)(other & 0xFF);
				if (++fixedIndex < fixedSeed.length) continue;
				fixedIndex = 0;
			}
			sharedInitialized = true;
		}
	}

	public void mixKey(byte[] key) {
		// A null or empty key leaves the current table unchanged.
		if (key == null || key.length <= 0) {
			return;
		}
		int mix = 0;
		int keyIndex = 0;
		for (int i = 0; i < 256; ++i) {
			this.state[i] = (byte)i;
		}
		for (int i = 0; i < 256; ++i) {
			int value = this.state[i];
			mix = (mix + key[keyIndex] + value) & 0xFF;
			int other = this.state[mix];
			this.state[mix] = (byte)(value & 0xFF);
			this.state[i] = (byte)(other & 0xFF);
			if (++keyIndex < key.length) continue;
			keyIndex = 0;
		}
	}

	public void setLabel(long timestamp, String text) {
		// The label is static, so the most recent call from any instance replaces it.
		KeyedScrambler.label = text;
	}

	public void seedFromString(String input) {
		byte[] key = new byte[256];
		long hash = 0L;
		if (input != null) {
			// Sums the character codes, so strings with the same characters in any order, such as
			// ab and ba, give the same seed.
			for (int i = 0; i < input.length(); ++i) {
				long charValue = input.charAt(i);
				hash += charValue;
			}
		}
		Random random = new Random(hash);
		random.nextBytes(key);
		this.mixKey(key);
	}
}
