/*
 * Tests and parses strings as int, double or boolean after trimming surrounding whitespace; each
 * is-method returns false where its parse method would throw.
 */
package com.belriza.game.mirrormagic;

public class NumberParser {
    public static boolean isInt(String s) {
        // A null string also ends in the catch, since trim throws inside the try, so the result is
        // false.
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int parseInt(String s) {
        return Integer.parseInt(s.trim());
    }

    public static boolean isDouble(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static double parseDouble(String s) {
        return Double.parseDouble(s.trim());
    }

    /**
     * Case-insensitive; a null string throws here, unlike isInt and isDouble.
     */
    public static boolean isBoolean(String s) {
        return s.trim().equalsIgnoreCase("true") || s.trim().equalsIgnoreCase("false");
    }

    public static boolean parseBoolean(String s) {
        if (!isBoolean(s)) {
            // The message carries the input as given, untrimmed.
            throw new IllegalArgumentException(XmlStrings.__errBooleanValue + s);
        }
        return s.trim().equalsIgnoreCase("true");
    }
}
