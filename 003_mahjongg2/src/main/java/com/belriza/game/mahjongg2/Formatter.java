package com.belriza.game.mahjongg2;

import java.text.MessageFormat;

/**
 * Fills the {0} placeholder of a pattern. Single quotes are doubled first, so they stay literal.
 */
public class Formatter
{
	public static String format(String pattern, Object argument)
	{
		String quoted = pattern.replace("'", "''");
		return MessageFormat.format(quoted, new Object[] { argument });
	}
}
