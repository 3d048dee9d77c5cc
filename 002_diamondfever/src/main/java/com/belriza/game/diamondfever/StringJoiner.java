package com.belriza.game.diamondfever;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Joins the elements URL-encoded, separated by commas, for use in a page address.
 */
public class StringJoiner {

    public static String join(Vector elements) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                joined.append(',');
            }
            try {
                joined.append(URLEncoder.encode(String.valueOf(elements.elementAt(i)), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
            }
        }
        return joined.toString();
    }
}
