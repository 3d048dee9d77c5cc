/*
 * Static helpers that turn setting text into booleans, ints, doubles, colours and fonts, all built
 * on split, plus helpers that log invalid values or unknown attribute names through Log.write at
 * level 10.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;

/**
 * Parses setting and attribute values. Numbers are decimal, or hexadecimal after '#'; colours are
 * "#rrggbb", "rrggbb" or "r,g,b"; fonts are "name,style,size" with style plain, bold, italic or
 * bold|italic.
 */
public class ColorParser
{
	public static boolean parseBoolean(String string)
	{
		// Words match ignoring case, digits exactly; any other text, including blank, throws
		// RuntimeException.
		if (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("t") || string.equals("1"))
			return true;
		if (string.equalsIgnoreCase("false") || string.equalsIgnoreCase("f") || string.equals("0"))
			return false;
		throw new RuntimeException(Messages.invalidBoolean + string);
	}

	public static int parseInt(String string)
	{
		string = string.trim();
		// " #ff " trims to "#ff" and gives 255; an empty or blank string makes charAt throw.
		if (string.charAt(0) == '#')
			return Integer.parseInt(string.substring(1), 16);
		return Integer.parseInt(string, 10);
	}

	public static int parseNumber(String string)
	{
		return parseInt(string);
	}

	/** "#rrggbb" as an int. */
	public static int parseRgb(String string)
	{
		// Masks off alpha, so "255,0,0" gives 0xff0000.
		return parseColor(string).getRGB() & 0xffffff;
	}

	public static double parseDouble(String string)
	{
		return Double.valueOf(string.trim()).doubleValue();
	}

	public static Color parseColor(String string)
	{
		StringList parts = split(string, ",", true, false);
		// Three comma parts are read as r,g,b, each through parseInt; otherwise the whole text is
		// hex, so "#00ff80" gives green 255 and blue 128.
		if (parts.size() == 3)
			return new Color(parseInt(parts.get(0)), parseInt(parts.get(1)), parseInt(parts.get(2)));
		string = string.trim();
		return new Color(Integer.parseInt(string.charAt(0) == '#' ? string.substring(1) : string, 16));
	}

	public static Font parseFont(String string)
	{
		StringList parts = split(string, ",", true, false);
		if (parts.size() != 3)
			throw new RuntimeException(string);
		int style = Font.PLAIN;
		// Styles are joined by '|': "bold|italic" gives BOLD|ITALIC, and "plain|bold" gives BOLD
		// because PLAIN is zero.
		StringList styles = split(parts.get(1), "|", true, false);
		for (int i = 0; i < styles.size(); i++)
		{
			if (styles.get(i).equalsIgnoreCase("bold"))
				style |= Font.BOLD;
			else if (styles.get(i).equalsIgnoreCase("italic"))
				style |= Font.ITALIC;
			else if (!styles.get(i).equalsIgnoreCase("plain"))
				throw new RuntimeException(string);
		}
		return new Font(parts.get(0), style, parseInt(parts.get(2)));
	}

	/** Splits at each separator; empty entries are kept only with includeEmpty. */
	public static StringList split(String input, String separator, boolean trim, boolean includeEmpty)
	{
		StringList result = new StringList();
		int start = 0;
		while (true)
		{
			// split("a,,b", ",", true, false) yields [a, b]; with includeEmpty it yields [a, "",
			// b].
			int end = input.indexOf(separator, start);
			String part = input.substring(start, end == -1 ? input.length() : end);
			if (trim)
				part = part.trim();
			if (includeEmpty || part.length() > 0)
				result.add(part);
			if (end == -1)
				return result;
			start = end + separator.length();
		}
	}

	public static void reportInvalid(String name, String value)
	{
		Log.write(10, "Invalid value for " + name + ": " + value);
	}

	public static void warnInvalidValue(String name, String value)
	{
		reportInvalid(name, value);
	}

	public static void reportUnknown(String name)
	{
		Log.write(10, "Unknown attribute: " + name);
	}

	public static void warnUnknownKey(String name)
	{
		reportUnknown(name);
	}
}
