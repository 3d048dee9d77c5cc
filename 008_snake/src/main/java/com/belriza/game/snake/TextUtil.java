/*
 * Holds a static helper that turns backslash escapes in a string back into their characters.
 */
package com.belriza.game.snake;

/**
 * String helpers.
 */
public class TextUtil
{
    /**
     * Undoes backslash escapes: \n, \t, \\ and \\uXXXX. Text without a backslash comes back as it is.
     */
    public static String unescape(String text) {
        if (text.indexOf('\\') < 0)
            return text;
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A trailing backslash with nothing after it is copied as is.
            if (c != '\\' || i + 1 >= text.length()) {
                out.append(c);
                continue;
            }
            char n = text.charAt(++i);
            if (n == 'n') {
                out.append('\n');
            } else if (n == 't') {
                out.append('\t');
            } else if (n == 'u' && i + 4 < text.length()) {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                out.append(n);
            }
        }
        return out.toString();
    }
}
