/*
 * Joins values into one comma-separated, URL-encoded string.
 */
package com.belriza.game.pharaohssolitaire;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Builds the end-of-game query from its values: each value URL-encoded, joined by commas.
 */
public class QueryEncoder {

    public static String encode(Vector values) {
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                query.append(',');
            }
            try {
                // Each element passes through String.valueOf, so null becomes "null". A comma
                // inside a value is encoded as %2C and cannot be read as a separator, so "a b" and
                // 7 give "a+b,7".
                query.append(URLEncoder.encode(String.valueOf(values.elementAt(i)), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return query.toString();
    }
}
