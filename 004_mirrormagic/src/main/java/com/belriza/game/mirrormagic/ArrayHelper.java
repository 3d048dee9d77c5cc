/*
 * Copies a string array into a new one of the given size, cutting off extra entries or leaving the
 * added slots null.
 */
package com.belriza.game.mirrormagic;

public class ArrayHelper {
    public static String[] resize(String[] array, int size) {
        String[] result = new String[size];
        System.arraycopy(array, 0, result, 0, Math.min(size, array.length));
        return result;
    }
}
