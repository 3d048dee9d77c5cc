package com.belriza.game.mirrormagic;

import java.text.MessageFormat;

public class GameUtils {
    public static String format(String pattern, Object arg) {
        return MessageFormat.format(pattern, new Object[] {arg});
    }

    /**
     * Fills the host into a URL pattern such as "http://{0}:8123/stats".
     */
    public static String buildUrl(String pattern, String host) {
        return format(pattern, host);
    }
}
