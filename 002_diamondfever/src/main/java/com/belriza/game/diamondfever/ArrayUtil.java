package com.belriza.game.diamondfever;

public class ArrayUtil {

    /** A copy of the array with the new length, cut or padded with nulls. */
    public static String[] resize(String[] array, int length) {
        String[] resized = new String[length];
        System.arraycopy(array, 0, resized, 0, Math.min(array.length, length));
        return resized;
    }
}
