/*
 * Formats text with MessageFormat after doubling every single quote, so quotes come out literally
 * instead of starting quoted sections.
 */
package com.belriza.game.mixedup;

import java.text.MessageFormat;

public class MessageFormatter {

    public static String formatMessage(String text, Object[] params) {
        int pos = 0;
        int idx = 0;
        // Each quote gets a second quote inserted before it, and the search resumes past the pair:
        // "it's {0}" becomes "it''s {0}".
        for (idx = text.indexOf('\'', pos); idx != -1; idx = text.indexOf('\'', idx + 2)) {
            text = String.valueOf(
                    String.valueOf(
                            new StringBuffer(String.valueOf(String.valueOf(text.substring(0, idx))))
                                    .append('\'')
                                    .append(text.substring(idx))));
        }
        return MessageFormat.format(text, params);
    }

    public static String formatMessageSingle(String text, Object param) {
        return formatMessage(text, new Object[] { param });
    }
}
