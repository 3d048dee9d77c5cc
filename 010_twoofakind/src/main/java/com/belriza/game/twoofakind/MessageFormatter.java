/*
 * Formats messages with java.text.MessageFormat after doubling each apostrophe in the pattern, so
 * apostrophes print literally instead of quoting placeholders.
 */
package com.belriza.game.twoofakind;

import java.text.MessageFormat;

public class MessageFormatter {
    public MessageFormatter() {
    }

    public static String format(String pt, Object arg) {
        return format(pt, new Object[] { arg });
    }

    public static String format(String pt, Object[] args) {
        // Double every single quote so MessageFormat keeps it as a literal apostrophe
        int k = -1;
        k = pt.indexOf('\'', k + 1);
        while (k != -1) {
            pt = new StringBuffer()
                    .append(pt.substring(0, k))
                    .append('\'')
                    .append(pt.substring(k, pt.length())).toString();

            // Jump past both quotes so the inserted one is not doubled again; "it's" becomes
            // "it''s".
            k = k + 2;
            k = pt.indexOf('\'', k);
        }

        return MessageFormat.format(pt, args);
    }
}
