/*
 * Prints messages to standard output when enabled is true and the importance minus 10 is at least
 * the current level; at level 1, importance 11 prints and 10 does not.
 */
package com.belriza.game.pharaohssolitaire;

public class Logger {
    public static boolean enabled = false;
    private static int level = 1;

    public static final void log(int importance, String message) {
        if (enabled && importance + -10 >= level) {
            System.out.println("".concat(message));
        }
    }

    public static final void setLevel(int newLevel) {
        // Any value outside 0 to 2 leaves the level at 1.
        level = 1;

        if (newLevel >= 0 && newLevel <= 2) {
            level = newLevel;
        }
    }
}
