package com.belriza.game.caramba;

/**
 * Console log. A message is printed when its level is at most mode; errors always are.
 */
public class Log
{
	public static int mode = 0;

	/** Settings string: "off" silences all but errors, a number sets mode. */
	public static void init(String settings)
	{
		if (settings == null)
			return;
		if (settings.equalsIgnoreCase("off"))
			mode = -1;
		else
			mode = Integer.parseInt(settings.trim());
	}

	public static void print(int level, String message)
	{
		if (level <= mode)
			System.out.println(message);
	}

	public static void log(int level, String message)
	{
		print(level, message);
	}

	public static void error(String message)
	{
		System.err.println(message);
	}
}
