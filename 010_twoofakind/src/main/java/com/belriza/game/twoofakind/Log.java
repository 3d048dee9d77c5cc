package com.belriza.game.twoofakind;

/**
 * Console log: a message is printed when logging is enabled and its level reaches the set level.
 */
public class Log {
	public static boolean enabled = false;
	private static int level = 0;

	public static void setLevel(int value) {
		level = value;
	}

	public static void log(int messageLevel, String message) {
		if (enabled && messageLevel >= level) {
			System.out.println(message);
		}
	}
}
