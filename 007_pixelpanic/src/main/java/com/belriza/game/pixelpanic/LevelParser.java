/*
 * Static helpers that turn setting strings into numbers, colours, fonts and rectangles, all built
 * on split(). Malformed numbers throw NumberFormatException back to the caller. parseAttributes
 * instead logs a pair that has no '=' and carries on with the next pair.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * Parses the text values of the settings: attribute lists "name=value;name=value", colours
 * "#rrggbb", "rrggbb" or "r,g,b", fonts "name,style,size" with style plain, bold, italic or
 * bold|italic, and rectangle lists "x,y,w,h;x,y,w,h".
 */
public class LevelParser {

    /** Hands each name=value pair of the list to the handler. */
    public static void parseAttributes(String text, AttributeHandler handler) {
        // Null text means there are no attributes, and the handler is never called.
        if (text == null) {
            return;
        }
        StringList pairs = new StringList();
        // Pairs are trimmed and empty ones dropped, so "a=1;;b=2;" yields two pairs.
        split(text, pairs, ";", true, false);
        for (int i = 0; i < pairs.getSize(); i++) {
            String pair = pairs.getItem(i);
            // The split happens at the first '=', so "title=a=b" gives the name "title" and the
            // value "a=b". A pair without '=' is logged whole as the attribute name, with an empty
            // value.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                reportInvalidValue(pair, "");
            } else {
                handler.setAttribute(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public static int parseInt(String text) {
        text = text.trim();
        // A leading '#' means hex, so "#1f" gives 31. Anything else is read as decimal and may
        // carry a sign.
        if (text.startsWith("#")) {
            return Integer.parseInt(text.substring(1), 16);
        }
        return Integer.parseInt(text);
    }

    public static double parseDouble(String text) {
        return Double.parseDouble(text.trim());
    }

    public static Color parseColor(String text) {
        text = text.trim();
        // The comma form is checked first. Each part goes through parseInt, so "255,#80,0" is
        // accepted. Only the first three parts are used, and Color rejects components outside
        // 0–255.
        if (text.indexOf(',') >= 0) {
            StringList parts = new StringList();
            split(text, parts, ",", true, false);
            return new Color(parseInt(parts.getItem(0)), parseInt(parts.getItem(1)), parseInt(parts.getItem(2)));
        }
        // Without commas the text is always read as hex, with or without '#'. "ff8000" gives red
        // 255, green 128, blue 0.
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        return new Color(Integer.parseInt(text, 16));
    }

    public static Font parseFont(String text) {
        StringList parts = new StringList();
        split(text, parts, ",", true, false);
        int style = Font.PLAIN;
        // Styles are matched as case-insensitive substrings. "Bold|Italic" becomes BOLD|ITALIC
        // (3), and text containing neither word stays plain.
        String styles = parts.getItem(1).toLowerCase();
        if (styles.indexOf("bold") >= 0) style |= Font.BOLD;
        if (styles.indexOf("italic") >= 0) style |= Font.ITALIC;
        // The size is the third part and also goes through parseInt, so "#c" gives size 12.
        return new Font(parts.getItem(0), style, parseInt(parts.getItem(2)));
    }

    /** A list of Rectangles from "x,y,w,h;x,y,w,h;...". */
    public static ObjectList readRectangles(String text) {
        ObjectList result = new ObjectList();
        StringList items = new StringList();
        // Each non-empty item must hold x,y,w,h. "0,0,10,5;20,0,4,4" gives two rectangles.
        split(text, items, ";", true, false);
        for (int i = 0; i < items.getSize(); i++) {
            StringList numbers = new StringList();
            split(items.getItem(i), numbers, ",", true, false);
            result.add(new Rectangle(parseInt(numbers.getItem(0)), parseInt(numbers.getItem(1)),
                parseInt(numbers.getItem(2)), parseInt(numbers.getItem(3))));
        }
        return result;
    }

    /**
     * Adds the parts of text between separators to out, trimmed when asked; empty parts are kept
     * only when keepEmpty is set.
     */
    public static void split(String text, StringList out, String separator, boolean trim, boolean keepEmpty) {
        int start = 0;
        while (true) {
            // The search starts after the previous separator. When no separator is found, the
            // remainder of the text becomes the last part.
            int end = text.indexOf(separator, start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            if (trim) {
                part = part.trim();
            }
            // For "a;;b", keepEmpty false yields "a","b" and keepEmpty true yields "a","","b".
            // Trimming happens first, so "a; ;b" drops the blank part as well.
            if (keepEmpty || part.length() > 0) {
                out.add(part);
            }
            if (end < 0) {
                return;
            }
            // The search skips the full separator length, so separators longer than one character
            // work.
            start = end + separator.length();
        }
    }

    public static void reportInvalidValue(String name, String value) {
        Logger.log("WARNING: invalid value '" + value + "' for attribute '" + name + "'");
    }

    public static void reportUnknownAttribute(String name) {
        Logger.log("WARNING: unknown attribute '" + name + "'");
    }
}
