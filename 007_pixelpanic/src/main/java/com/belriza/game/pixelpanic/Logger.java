package com.belriza.game.pixelpanic;

/**
 * Writes debug and warning lines to the console.
 */
public class Logger {

    public static void log(String text) {
        System.out.println(text);
    }
}
