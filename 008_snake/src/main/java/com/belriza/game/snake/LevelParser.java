package com.belriza.game.snake;

import java.util.StringTokenizer;

/**
 * Reads property strings of the form "name=value;name=value" and hands each pair to a
 * LevelSource. Names and values are trimmed; a pair without '=' is reported and skipped.
 */
public class LevelParser
{
    public static void loadInto(String text, LevelSource target) {
        if (text == null)
            return;
        StringTokenizer pairs = new StringTokenizer(text, ";");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int eq = pair.indexOf('=');
            if (eq < 0) {
                if (pair.trim().length() > 0)
                    onUnknownProperty(pair.trim());
                continue;
            }
            target.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
    }

    public static void onNonNumericProperty(String name, String value) {
        System.err.println("Property " + name + " needs a number: " + value);
    }

    public static void onUnknownProperty(String name) {
        System.err.println("Unknown property: " + name);
    }
}
