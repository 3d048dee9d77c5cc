package com.belriza.game.twoofakind;

import java.awt.Color;

/**
 * Parsing of setting values and of markup strings. A markup string is a list of name=value
 * entries separated by ';', for example "x=10;y=20;alignh=center".
 */
public class Strings {

	/** "#rrggbb" or "r,g,b". */
	public static Color parseColor(String value) {
		value = value.trim();
		if (value.indexOf(',') >= 0) {
			TextLines parts = split(value, ",", true, false);
			return new Color(Integer.parseInt(parts.get(0)), Integer.parseInt(parts.get(1)), Integer.parseInt(parts.get(2)));
		}
		return new Color(parseInt(value));
	}

	/** Decimal, or hexadecimal after '#' or "0x". */
	public static int parseInt(String value) {
		value = value.trim();
		if (value.startsWith("#")) {
			return (int) Long.parseLong(value.substring(1), 16);
		}
		if (value.startsWith("0x")) {
			return (int) Long.parseLong(value.substring(2), 16);
		}
		return Integer.parseInt(value);
	}

	public static double parseDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	/** "true"/"yes"/"1" or "false"/"no"/"0"; anything else throws. */
	public static boolean parseBoolean(String value) {
		value = value.trim();
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1")) {
			return true;
		}
		if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equals("0")) {
			return false;
		}
		throw new IllegalArgumentException("Invalid boolean value: " + value);
	}

	/**
	 * Splits text at each separator; trim trims every part, includeEmpty keeps empty parts.
	 */
	public static TextLines split(String text, String separator, boolean trim, boolean includeEmpty) {
		TextLines result = new TextLines();
		if (text == null) {
			return result;
		}
		int start = 0;
		while (true) {
			int end = text.indexOf(separator, start);
			String part = end < 0 ? text.substring(start) : text.substring(start, end);
			if (trim) {
				part = part.trim();
			}
			if (includeEmpty || part.length() > 0) {
				result.add(part);
			}
			if (end < 0) {
				return result;
			}
			start = end + separator.length();
		}
	}

	/**
	 * The name=value entries of a markup string, in order, as {name, value} pairs; an entry
	 * without '=' is reported and left out.
	 */
	public static String[][] entries(String markup) {
		TextLines parts = split(markup, ";", true, false);
		java.util.Vector pairs = new java.util.Vector();
		for (int i = 0; i < parts.size(); i++) {
			int eq = parts.get(i).indexOf('=');
			if (eq < 0) {
				reportInvalidValue(parts.get(i), "");
			} else {
				pairs.addElement(new String[] { parts.get(i).substring(0, eq).trim(), parts.get(i).substring(eq + 1).trim() });
			}
		}
		String[][] result = new String[pairs.size()][];
		pairs.copyInto(result);
		return result;
	}

	/** Sets each entry of the markup on the label. */
	public static void applyMarkup(String markup, TextLabel label) {
		String[][] pairs = entries(markup);
		for (int i = 0; i < pairs.length; i++) {
			label.setProperty(pairs[i][0], pairs[i][1]);
		}
	}

	/** Sets each entry of the layout on the control. */
	public static void applyLayout(String layout, InputControl control) {
		String[][] pairs = entries(layout);
		for (int i = 0; i < pairs.length; i++) {
			control.applyAttribute(pairs[i][0], pairs[i][1]);
		}
	}

	public static void reportError(String name, String value) {
		System.err.println("Error in attribute " + name + ": " + value);
	}

	public static void reportInvalidValue(String name, String value) {
		System.err.println("Invalid value for " + name + ": " + value);
	}

	public static void reportUnknownProperty(String name) {
		System.err.println("Unknown property: " + name);
	}
}
