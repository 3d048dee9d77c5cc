package com.belriza.game.caramba;

/** Colour strings. */
public class ColorUtil
{
	/** Parses "#rrggbb" into an opaque RGB int. */
	public static int parseColor(String s)
	{
		return 0xFF000000 | Integer.parseInt(s.substring(1), 16);
	}
}
