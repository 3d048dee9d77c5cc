/*
 * Collects fields in two parallel vectors in insertion order, keeps duplicate names as separate
 * pairs, and turns them into a URL-encoded body.
 */
package com.belriza.game.diamondfever;

import java.net.URLEncoder;
import java.util.Vector;

/**
 * Name/value pairs of a form, kept in order; a null value is dropped.
 */
public class FormData {
    private Vector names = new Vector();
    private Vector values = new Vector();

    public void putString(String name, String value) {
        // Dropping the whole pair keeps both vectors the same length.
        if (name == null || value == null) {
            return;
        }
        names.addElement(name);
        values.addElement(value);
    }

    /** The pairs as an application/x-www-form-urlencoded body. */
    public String encode() {
        StringBuffer body = new StringBuffer();
        try {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    body.append('&');
                }
                // For example, name "a b" and value "x&y" give "a+b=x%26y".
                body.append(URLEncoder.encode((String) names.elementAt(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) values.elementAt(i), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
        }
        return body.toString();
    }
}
