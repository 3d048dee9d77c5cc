package com.belriza.game.caramba;

import java.text.MessageFormat;

/** Fills the {0} of a pattern with a value; a Long prints without grouping. */
public class Formatter
{
	public static String format(String pattern, Object arg)
	{
		if (arg instanceof Number)
			arg = String.valueOf(arg);
		return MessageFormat.format(pattern, new Object[] { arg });
	}
}
