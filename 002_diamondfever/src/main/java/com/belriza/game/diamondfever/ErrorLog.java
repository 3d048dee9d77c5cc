package com.belriza.game.diamondfever;

/**
 * Prints messages whose importance, less 10, reaches the configured level, while enabled.
 */
public class ErrorLog {
    public static boolean enabled = false;
    private static int level = 1;

    public static void configure(int newLevel) {
        level = (newLevel >= 0 && newLevel <= 2) ? newLevel : 1;
    }

    public static void log(int importance, String message) {
        if (enabled && importance - 10 >= level) {
            System.out.println(message);
        }
    }
}
