package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Font;

/**
 * Parsers for the value formats of the settings and of TextBox property strings: colours as hex
 * ("#rrggbb" or "rrggbb") or "r,g,b", integers with an optional leading '#' for hex, fonts as
 * "name,style|style,size", and property strings as "key=value;key=value".
 */
public class ColorParser {
    public static String entrySeparator = ";";
    public static String keyValueSeparator = "=";

    public static Color parseColor(String string) {
        try {
            if (string.charAt(0) == '#') {
                return new Color(Integer.parseInt(string.substring(1), 16));
            }
            return new Color(Integer.parseInt(string, 16));
        } catch (Exception e) {
            TextLines parts = new TextLines();
            wrap(string, parts, ",", true, false);
            if (parts.lineCount() != 3) {
                throw new RuntimeException("Invalid color: " + string);
            }
            return new Color(parseInt(parts.getLine(0)), parseInt(parts.getLine(1)), parseInt(parts.getLine(2)));
        }
    }

    public static int parseInt(String string) {
        try {
            if (string.charAt(0) == '#') {
                return Integer.parseInt(string.substring(1), 16);
            }
            return Integer.parseInt(string.trim(), 10);
        } catch (Exception e) {
            throw new RuntimeException("Invalid integer: " + string);
        }
    }

    public static double parseDouble(String string) {
        try {
            return Double.valueOf(string.trim()).doubleValue();
        } catch (Exception e) {
            throw new RuntimeException("Invalid double: " + string);
        }
    }

    /** For example "Dialog,bold|italic,12" gives a bold italic 12 point Dialog. */
    public static Font parseFont(String string) {
        TextLines parts = new TextLines();
        wrap(string, parts, ",", true, false);
        if (parts.lineCount() != 3) {
            throw new RuntimeException("Invalid font: " + string);
        }
        TextLines styles = new TextLines();
        wrap(parts.getLine(1), styles, "|", true, false);
        int style = Font.PLAIN;
        for (int i = 0; i < styles.lineCount(); i++) {
            String word = styles.getLine(i);
            if (word.equalsIgnoreCase("bold")) {
                style |= Font.BOLD;
            } else if (word.equalsIgnoreCase("italic")) {
                style |= Font.ITALIC;
            } else if (!word.equalsIgnoreCase("plain") && word.length() > 0) {
                throw new RuntimeException("Invalid font style: " + word);
            }
        }
        return new Font(parts.getLine(0), style, parseInt(parts.getLine(2)));
    }

    /**
     * Splits input at each separator into lines. With trim each part is trimmed; with
     * includeEmpty an empty part is kept as "". For example "a;;b" with includeEmpty gives a, "", b.
     */
    public static void wrap(String input, TextLines lines, String separator, boolean trim, boolean includeEmpty) {
        int start = 0;
        while (true) {
            int end = input.indexOf(separator, start);
            if (end == -1) {
                end = input.length();
            }
            String part = trim ? input.substring(start, end).trim() : input.substring(start, end);
            if (part.length() > 0 || includeEmpty) {
                lines.add(part);
            }
            if (end >= input.length()) {
                return;
            }
            start = end + separator.length();
        }
    }

    /** Passes each "key=value" entry to the handler; entries without '=' are skipped. */
    public static void applyProperties(String properties, PropertyHandler handler) {
        if (properties == null) {
            return;
        }
        TextLines entries = new TextLines();
        wrap(properties, entries, entrySeparator, true, false);
        for (int i = 0; i < entries.lineCount(); i++) {
            String entry = entries.getLine(i);
            int index = entry.indexOf(keyValueSeparator);
            if (index > 0) {
                handler.setProperty(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
            }
        }
    }

    public static void reportUnknown(String key, String value) {
        System.out.println("Unknown value for " + key + ": " + value);
    }

    public static void reportUnknown(String key) {
        System.out.println("Unknown property: " + key);
    }
}
