package com.belriza.game.pharaohssolitaire;

/**
 * Utility for string array operations.
 */
public class ArrayUtil {

    /**
     * Copies the first newLength elements of source; missing ones stay null.
     */
    public static final String[] copyOf(String[] source, int newLength) {
        String[] result = new String[newLength];
        System.arraycopy(source, 0, result, 0,
                newLength < source.length ? newLength : source.length);
        return result;
    }
}
