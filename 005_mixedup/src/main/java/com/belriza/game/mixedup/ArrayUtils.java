package com.belriza.game.mixedup;

/**
 * Array helpers.
 */
public class ArrayUtils {
	/** A copy of the array at the new length, cut or padded with nulls. */
	public static String[] resize(String[] array, int length) {
		String[] result = new String[length];
		System.arraycopy(array, 0, result, 0, Math.min(length, array.length));
		return result;
	}
}
