package com.belriza.game.diamondfever;

import java.text.MessageFormat;

/**
 * Fills {0} of a MessageFormat pattern. Single quotes in the pattern are kept as they are.
 */
public class UrlBuilder {

    public static String build(String pattern, Object argument) {
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            escaped.append(c);
            if (c == '\'') {
                escaped.append('\'');
            }
        }
        // A Long is given as its plain digits, without grouping.
        Object value = argument instanceof Number ? argument.toString() : argument;
        return MessageFormat.format(escaped.toString(), new Object[] { value });
    }
}
