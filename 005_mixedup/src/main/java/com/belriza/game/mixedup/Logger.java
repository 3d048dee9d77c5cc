package com.belriza.game.mixedup;

/**
 * Debug output on standard out, when printDebug is set. Messages with a level are printed only
 * from the configured level up.
 */
public class Logger {
	public static boolean printDebug = false;
	private static int level = 0;

	public static void log(String message) {
		if (printDebug) {
			System.out.println(message);
		}
	}

	public static void log(int importance, String message) {
		if (importance >= level) {
			log(message);
		}
	}

	public static void setLevel(int value) {
		level = value;
	}
}
