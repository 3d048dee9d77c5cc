/*
 * Prints log messages to standard output only while enabled is true and the message's level is at
 * most the set level; errors always print.
 */
package com.belriza.game.mirrormagic;

/**
 * Console log; messages above the level are dropped.
 */
public class Log {
    public static boolean enabled = false;
    private static int level = 0;

    public static void setLevel(int l) {
        level = l;
    }

    public static void log(int l, String text) {
        if (enabled && l <= level) {
            System.out.println(text);
        }
    }

    /**
     * Goes to standard error and ignores both the enabled flag and the level.
     */
    public static void error(int l, String text) {
        System.err.println(text);
    }
}
