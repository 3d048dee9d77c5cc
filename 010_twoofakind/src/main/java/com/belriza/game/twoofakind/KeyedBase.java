package com.belriza.game.twoofakind;

import java.util.Random;

/**
 * Holds the key tables a keyed value is masked with: one shared table and one per instance, each
 * 256 random bytes.
 */
public class KeyedBase {
	public static byte[] staticKeyTable = makeTable(new Random(0x5EED));
	public Random random = new Random();
	public byte[] keyTable = makeTable(random);
	public int keyOffset;

	private static byte[] makeTable(Random source) {
		byte[] table = new byte[256];
		source.nextBytes(table);
		return table;
	}
}
