package com.belriza.game.caramba;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Parses settings values and style strings ("key=value;key=value"), and splits text.
 */
public class Parser
{
	/** "#rrggbb", "0xrrggbb" or a decimal RGB value. */
	public static Color parseColor(String s)
	{
		s = s.trim();
		if (s.startsWith("#"))
			return new Color(Integer.parseInt(s.substring(1), 16));
		if (s.startsWith("0x") || s.startsWith("0X"))
			return new Color(Integer.parseInt(s.substring(2), 16));
		return new Color(Integer.parseInt(s));
	}

	public static int parseInt(String s)
	{
		return Integer.parseInt(s.trim());
	}

	public static double parseDouble(String s)
	{
		return Double.parseDouble(s.trim());
	}

	/** Only "true" and "false", ignoring case; anything else throws. */
	public static boolean parseBoolean(String s)
	{
		s = s.trim();
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false"))
			return false;
		throw new IllegalArgumentException("Invalid boolean value: " + s);
	}

	public static void invalidValue(String key, String value)
	{
		Log.error("Invalid value for " + key + ": " + value);
	}

	public static void unknownAttribute(String key)
	{
		Log.error("Unknown attribute: " + key);
	}

	/** Hands each key=value pair of a ';'-separated string to the target. */
	public static void parseAttributes(String s, Updatable target)
	{
		if (s == null)
			return;
		StringTokenizer st = new StringTokenizer(s, ";");
		while (st.hasMoreTokens())
		{
			String pair = st.nextToken().trim();
			int eq = pair.indexOf('=');
			if (eq > 0)
				target.setAttribute(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			else if (pair.length() > 0)
				unknownAttribute(pair);
		}
	}

	/**
	 * Splits text at any of the separator characters. keepSeparators adds each separator as an
	 * item of its own; keepEmpty keeps empty items between separators.
	 */
	public static LineList split(String text, String separators, boolean keepSeparators, boolean keepEmpty)
	{
		LineList list = new LineList();
		StringBuffer current = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (separators.indexOf(c) >= 0)
			{
				if (current.length() > 0 || keepEmpty)
					list.add(current.toString());
				current.setLength(0);
				if (keepSeparators)
					list.add(String.valueOf(c));
			}
			else
				current.append(c);
		}
		if (current.length() > 0 || keepEmpty)
			list.add(current.toString());
		return list;
	}
}
