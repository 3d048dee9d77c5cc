package com.belriza.game.mahjongg2;

/**
 * Console log. Messages print while enabled and when their level is at least the set level.
 */
public class Log
{
	public static boolean enabled = false;
	public static int level = 0;

	public static void setLevel(int value)
	{
		level = value;
	}

	public static void write(int messageLevel, String message)
	{
		if (enabled && messageLevel >= level)
			System.out.println(message);
	}
}
