package com.belriza.game.caramba;

import java.util.Random;

/**
 * Key tables for XorBuffer: a shared table for the static helper and one table per instance,
 * applied from a random offset.
 */
public class XorKey
{
	protected static byte[] keyTable = new byte[256];
	protected byte[] table = new byte[256];
	protected Random random = new Random();
	protected int offset;

	static
	{
		new Random().nextBytes(keyTable);
	}

	public XorKey()
	{
		random.nextBytes(table);
	}
}
