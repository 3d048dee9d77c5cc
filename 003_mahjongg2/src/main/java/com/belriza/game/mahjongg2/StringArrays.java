package com.belriza.game.mahjongg2;

/**
 * Utility for string array operations.
 */
public class StringArrays {

    /**
     * Create a copy of the first N elements of an array, padding with null if needed.
     */
    public static final String[] copyOf(String[] source, int newLength) {
        String[] result = new String[newLength];
        // Copies the shorter of the two lengths. Copying 3 elements into length 5 leaves the last
        // two null.
        System.arraycopy(source, 0, result, 0,
                newLength < source.length ? newLength : source.length);
        return result;
    }
}
