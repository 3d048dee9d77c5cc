/*
 * Parses configuration strings into attributes, numbers, booleans, colours, fonts and lists. The
 * parsers throw RuntimeException on bad input, carrying the underlying message where there is one.
 * Splitting goes through splitInto, which walks a string separator by separator and can trim
 * tokens and keep or drop empty ones.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Font;

public class PropertyParser {

    public static final String DIRECTION = "direction";
    public static final String ALIGN = "align";
    public static final String ALIGNV = "alignv";
    public static final String ALIGNH = "alignh";
    public static final String COLOR = "color";
    public static final String COLORBG = "colorbg";
    public static final String COLORFG = "colorfg";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String FONT = "font";
    public static final String CENTER = "center";
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String UP = "up";
    public static final String DOWN = "down";
    public static final String PLAIN = "plain";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";

    public static String ENTRY_SEPARATOR = ";";
    public static String KEY_VALUE_SEPARATOR = "=";

    public static void parseProperties(String propertyString, Attributable target) {
        if (propertyString == null) {
            return;
        }
        // Entries split on ";" and each is cut at its first "=", so "x=10; y = a=b" gives x → "10"
        // and y → "a=b". Entries without "=" are skipped.
        StringList entries = splitTokens(propertyString, ENTRY_SEPARATOR, true);
        for (int i = 0; i < entries.size(); i++) {
            String entry = entries.get(i);
            int idx = entry.indexOf(KEY_VALUE_SEPARATOR);
            if (idx != -1) {
                String key = entry.substring(0, idx).trim();
                String value = entry.substring(idx + 1, entry.length()).trim();
                target.setAttribute(key, value);
            }
        }
    }

    public static void acceptPair(String key, String value) {}

    public static void acceptLine(String line) {}

    public static int parseIntValue(String str) {
        try {
            // "#1F" parses as hex 31 and anything else as decimal. An empty string fails at
            // charAt(0) and is rethrown like any other parse error.
            if (str.charAt(0) == '#') {
                return Integer.parseInt(str.substring(1), 16);
            }
            return Integer.parseInt(str, 10);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static boolean parseBoolean(String str) {
        // Matching ignores case; any string outside the six accepted spellings throws.
        if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("t") || str.equalsIgnoreCase("1")) {
            return true;
        }
        if (str.equalsIgnoreCase("false") || str.equalsIgnoreCase("f") || str.equalsIgnoreCase("0")) {
            return false;
        }
        throw new RuntimeException();
    }

    public static Color parseColor(String str) {
        try {
            int rgb;
            // Plain digits are read as hex, not decimal: "100" gives 0x000100.
            if (str.charAt(0) == '#') {
                rgb = Integer.parseInt(str.substring(1), 16);
            } else {
                rgb = Integer.parseInt(str, 16);
            }
            return new Color(rgb);
        } catch (Exception e) {
            // Only when hex parsing fails, e.g. for "255,0,0", is the string split on commas into
            // exactly three components, each decimal or "#" hex.
            StringList parts = splitTokensWithEmpty(str, ",", true, false);
            if (parts.size() != 3) {
                throw new RuntimeException();
            }
            try {
                return new Color(
                        parseIntValue(parts.get(0)),
                        parseIntValue(parts.get(1)),
                        parseIntValue(parts.get(2)));
            } catch (Exception e2) {
                throw new RuntimeException(e2.getMessage());
            }
        }
    }

    public static double parseFloatValue(String str) {
        try {
            // The value passes through float, so any precision beyond float is lost before it
            // returns as a double.
            return Double.valueOf(str).floatValue();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static IntList parseIntList(String str) {
        return parseIntListWithSeparator(str, ",");
    }

    public static IntList parseIntListWithSeparator(String str, String separator) {
        IntList result = new IntList();
        fillIntList(str, result, separator);
        return result;
    }

    public static void fillIntList(String str, IntList target, String separator) {
        try {
            StringList parts = splitTokens(str, separator, true);
            for (int i = 0; i < parts.size(); i++) {
                // Parsed numbers are appended after whatever target already holds. One bad element
                // stops the loop, leaving the elements before it added.
                target.add(parseIntValue(parts.get(i)));
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static StringList splitTokens(String str, String separator, boolean trim) {
        return splitTokensWithEmpty(str, separator, trim, false);
    }

    public static StringList splitTokensWithEmpty(String str, String separator, boolean trim, boolean includeEmpty) {
        StringList result = new StringList();
        splitInto(str, result, separator, trim, includeEmpty);
        return result;
    }

    /**
     * With includeEmpty, "a,,b" gives a, "", b and "a," gives a, "". Without it, "a, ,b" still
     * gives a, "", b when trim is on, because the blank token is non-empty before trimming. Empty
     * input gives no tokens, or a single "" with includeEmpty.
     */
    public static void splitInto(String str, StringList target, String separator, boolean trim, boolean includeEmpty) {
        int start = 0;
        boolean done = false;
        int pos = 0;
        int nextSep = str.indexOf(separator);
        if (nextSep == -1) {
            nextSep = str.length();
        }
        while (!done) {
            pos++;
            String token;
            if (start < nextSep) {
                token = trim ? str.substring(start, nextSep).trim() : str.substring(start, nextSep);
                target.add(token);
            } else if (includeEmpty) {
                target.add("");
            }
            // Reaching the end of the string stops the loop; otherwise nextSep moves to the next
            // separator or, when there is none, to the end.
            if (nextSep >= str.length()) {
                done = true;
            } else {
                start = nextSep + 1;
                nextSep = str.indexOf(separator, nextSep + 1);
                if (nextSep == -1) {
                    nextSep = str.length();
                }
            }
        }
    }

    public static Font parseFont(String str) {
        // Expects name, style and size: "Serif,bold|italic,12" gives style 1|2 = 3 and size 12.
        // Empty parts are dropped before counting, so "Serif,,12" throws.
        StringList parts = splitTokensWithEmpty(str, ",", true, false);
        if (parts.size() != 3) {
            throw new RuntimeException();
        }
        int style = 0;
        StringList styleParts = splitTokens(parts.get(1), "|", true);
        if (styleParts.size() > 0) {
            for (int i = 0; i < styleParts.size(); i++) {
                if (styleParts.get(i).equalsIgnoreCase("plain")) {
                    style |= 0;
                } else if (styleParts.get(i).equalsIgnoreCase("bold")) {
                    style |= 1;
                } else if (styleParts.get(i).equalsIgnoreCase("italic")) {
                    style |= 2;
                } else {
                    // Any style word other than plain, bold or italic throws.
                    throw new RuntimeException();
                }
            }
        } else {
            style = 0;
        }
        try {
            return new Font(parts.get(0), style, parseIntValue(parts.get(2)));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
