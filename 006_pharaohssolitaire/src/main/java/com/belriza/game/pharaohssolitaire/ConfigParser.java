/*
 * Static helpers that turn configuration text into values: booleans, colors, doubles, fonts and
 * integers, plus a key=value;key=value settings reader that feeds an AttributeSink. Each parser
 * reports bad input by throwing RuntimeException. tokenize is the one splitter behind split, which
 * parseSettings, parseColor and parseFont all use.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Font;

public class ConfigParser {
	public static String entrySeparator = ";";
	public static String keyValueSeparator = "=";

	public static boolean parseBoolean(String string) {
		// Only these six spellings are accepted, in any letter case; any other text throws.
		if (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("t") || string.equalsIgnoreCase("1")) {
			return true;
		}
		if (string.equalsIgnoreCase("false") || string.equalsIgnoreCase("f") || string.equalsIgnoreCase("0")) {
			return false;
		}
		throw new RuntimeException();
	}

	// Accepts a hex value (optionally prefixed with '#') or a comma separated "r,g,b" triple.
	public static Color parseColor(String string) {
		try {
			int rgb;
			// Hex is tried first, so a plain 123 is read as hex 0x123. A triple such as 255,0,0
			// fails the hex parse and falls to the comma branch. Empty input fails both branches
			// and throws.
			if (string.charAt(0) == '#') {
				rgb = Integer.parseInt(string.substring(1), 16);
			} else {
				rgb = Integer.parseInt(string, 16);
			}
			return new Color(rgb);
		}
		catch (Exception e) {
			StringList list = ConfigParser.split(string, ",", true, false);
			if (list.size() != 3) {
				throw new RuntimeException();
			}
			try {
				int red = ConfigParser.parseInteger(list.get(0));
				int green = ConfigParser.parseInteger(list.get(1));
				int blue = ConfigParser.parseInteger(list.get(2));
				return new Color(red, green, blue);
			}
			catch (Exception e2) {
				throw new RuntimeException(e2.getMessage());
			}
		}
	}

	public static double parseDouble(String string) {
		try {
			return Double.valueOf(string).floatValue();
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static Font parseFont(String string) {
		// Expects name,style,size. For example, Serif,bold|italic,12 gives style 1|2 = 3 at size
		// 12. A blank style field leaves the style plain (0). An unknown style word throws.
		StringList fontInfo = ConfigParser.split(string, ",", true, false);
		if (fontInfo.size() != 3) {
			throw new RuntimeException();
		}
		StringList styleList = ConfigParser.split(fontInfo.get(1), "|", true);
		int style = 0;
		if (styleList.size() > 0) {
			int i = 0;
			while (i < styleList.size()) {
				if (styleList.get(i).equalsIgnoreCase("plain")) {
					style |= 0;
				} else if (styleList.get(i).equalsIgnoreCase("bold")) {
					style |= 1;
				} else {
					if (!styleList.get(i).equalsIgnoreCase("italic")) throw new RuntimeException();
					style |= 2;
				}
				++i;
			}
		}
		try {
			return new Font(fontInfo.get(0), style, ConfigParser.parseInteger(fontInfo.get(2)));
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static int parseInteger(String string) {
		try {
			// A leading # switches to hex, so #1F gives 31; otherwise the text is read as decimal.
			// Empty input throws from charAt.
			if (string.charAt(0) == '#') {
				return Integer.parseInt(string.substring(1), 16);
			}
			return Integer.parseInt(string, 10);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public static void parseSettings(String string, AttributeSink destination) {
		int separatorIndex;
		String pairText;
		if (string == null) {
			return;
		}
		// Entries without = are skipped. Each entry is split at its first =, and key and value are
		// trimmed, so "a = b=c" sets a to b=c.
		StringList items = ConfigParser.split(string, entrySeparator, true);
		for (int i = 0; i < items.size(); ++i) {
			pairText = items.get(i);
			separatorIndex = pairText.indexOf(keyValueSeparator);
			if (separatorIndex == -1) continue;
			String key = pairText.substring(0, separatorIndex).trim();
			String value = pairText.substring(separatorIndex + 1, pairText.length()).trim();
			destination.setAttribute(key, value);
		}
	}

	/**
	 * Walks separator positions with indexOf. A token is taken only when start < end, so a
	 * leading, trailing or doubled separator produces an empty slot, which is added only when
	 * includeEmpty is set. For example, a;;b with ; gives a, b, or a, "", b with includeEmpty. A
	 * whitespace-only token trimmed to "" is still added.
	 */
	public static void tokenize(String input, StringList output, String separator, boolean trimEntries, boolean includeEmpty) {
		int startIndex = 0;
		int separatorIndex = input.indexOf(separator);
		if (separatorIndex == -1) {
			separatorIndex = input.length();
		}
		boolean done = false;
		int passCount = 0;
		while (!done) {
			++passCount;
			if (startIndex < separatorIndex) {
				String token = trimEntries ? input.substring(startIndex, separatorIndex).trim() : input.substring(startIndex, separatorIndex);
				output.add(token);
			} else if (includeEmpty) {
				output.add("");
			}
			if (separatorIndex >= input.length()) {
				done = true;
				continue;
			}
			startIndex = separatorIndex + 1;
			if ((separatorIndex = input.indexOf(separator, separatorIndex + 1)) != -1) continue;
			separatorIndex = input.length();
		}
	}

	public static StringList split(String input, String separator, boolean trimEntries, boolean includeEmpty) {
		StringList parts = new StringList();
		ConfigParser.tokenize(input, parts, separator, trimEntries, includeEmpty);
		return parts;
	}

	public static StringList split(String input, String separator, boolean trimEntries) {
		return ConfigParser.split(input, separator, trimEntries, false);
	}

	public static void traceMessage(String message) {
	}

	public static void traceValue(String name, String value) {
	}
}
