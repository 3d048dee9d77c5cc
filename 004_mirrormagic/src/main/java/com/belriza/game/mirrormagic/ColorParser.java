/*
 * Turns text values into typed ones: split cuts a string at a separator, parseColor and parseInt
 * accept decimal or '#'/"0x" hexadecimal forms, and parseAttributes splits a style string into
 * name=value pairs that it hands to the target's setAttribute one by one. Pieces without '=' and
 * bad values are reported on standard error rather than thrown. Several methods only forward to
 * others under another name.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;

/**
 * Parses values of the settings and style strings. A style string is a list of name=value pairs
 * separated by ';', handed one by one to a Drawable.
 */
public class ColorParser {

    /**
     * Splits text at every separator. trim trims each part; includeEmpty keeps empty parts.
     */
    public static StringList split(String text, String separator, boolean trim, boolean includeEmpty) {
        // For example, split(" a ,, b", ",", true, false) gives "a" and "b"; with includeEmpty it
        // gives "a", "" and "b". Text ending in the separator yields a final empty part, which is
        // kept only with includeEmpty.
        StringList list = new StringList();
        int start = 0;
        while (true) {
            int end = text.indexOf(separator, start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            if (trim) {
                part = part.trim();
            }
            if (includeEmpty || part.length() > 0) {
                list.add(part);
            }
            if (end < 0) {
                return list;
            }
            start = end + separator.length();
        }
    }

    /**
     * "#rrggbb", "0xrrggbb" or "r,g,b".
     */
    public static Color parseColor(String value) {
        String v = value.trim();
        if (v.indexOf(',') >= 0) {
            StringList parts = split(v, ",", true, false);
            // Each component goes through parseInt, so "255,#80,0" works too.
            return new Color(parseInt(parts.get(0)), parseInt(parts.get(1)), parseInt(parts.get(2)));
        }
        // A bare "ff0000" gets '#' prepended so it is read as hexadecimal; Color(int) ignores the
        // top byte, so the colour is always opaque.
        return new Color(parseInt(v.startsWith("#") || v.startsWith("0x") ? v : "#" + v));
    }

    /**
     * A decimal number, or a hexadecimal one after '#' or "0x".
     */
    public static int parseInt(String value) {
        String v = value.trim();
        if (v.startsWith("#")) {
            // Parsing as a long lets values above Integer.MAX_VALUE through; the cast keeps the
            // low 32 bits, so "#ffffffff" becomes -1.
            return (int) Long.parseLong(v.substring(1), 16);
        }
        if (v.startsWith("0x")) {
            return (int) Long.parseLong(v.substring(2), 16);
        }
        return Integer.parseInt(v);
    }

    public static int parseNumber(String value) {
        return parseInt(value);
    }

    public static double parseDouble(String value) {
        return Double.parseDouble(value.trim());
    }

    public static boolean parseBoolean(String value) {
        return NumberParser.parseBoolean(value);
    }

    public static void parseAttributes(String attributes, Drawable target) {
        if (attributes == null) {
            return;
        }
        StringList pairs = split(attributes, ";", true, false);
        for (int i = 0; i < pairs.size(); i++) {
            String pair = pairs.get(i);
            int eq = pair.indexOf('=');
            if (eq < 0) {
                reportUnknownAttribute(pair);
            } else {
                // The pair splits at the first '=', so a value may itself contain '='; both sides
                // are trimmed.
                target.setAttribute(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public static void applyStyle(String style, Drawable target) {
        parseAttributes(style, target);
    }

    public static void applyAttributes(String style, Drawable target) {
        parseAttributes(style, target);
    }

    public static void reportInvalidValue(String name, String value) {
        System.err.println("Invalid value for " + name + ": " + value);
    }

    public static void reportBadValue(String name, String value) {
        reportInvalidValue(name, value);
    }

    public static void reportUnknownAttribute(String name) {
        System.err.println("Unknown attribute: " + name);
    }
}
