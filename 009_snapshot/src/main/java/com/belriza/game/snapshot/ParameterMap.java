package com.belriza.game.snapshot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Map of named parameters with a status code and start/end times.
 */
public class ParameterMap {

    public static final int TYPE_NONE    = 0;
    public static final int TYPE_INT     = 1;
    public static final int TYPE_STRING  = 2;
    public static final int TYPE_DOUBLE  = 3;
    public static final int TYPE_LONG    = 4;
    public static final int TYPE_BOOLEAN = 5;

    public static final int STATUS_OK      = 0;
    public static final int STATUS_WARN    = 1;
    public static final int STATUS_ERROR   = 2;
    public static final int STATUS_BUSY    = 3;
    public static final int STATUS_TIMEOUT = 4;

    public static final int CODE_SUCCESS = 101;
    public static final int CODE_PENDING = 102;
    public static final int CODE_FAILED  = 103;

    /**
     * Hashtable accepts no null keys or values, so each put needs a non-null key, and the object
     * put methods skip null values.
     */
    private final Hashtable params = new Hashtable();
    private int status;

    private long startTime;
    private long endTime;

    /** Creates an empty parameter map. */
    public ParameterMap() {
    }

    /**
     * Decodes a URL-encoded string.
     *
     * @param encodedString the URL-encoded string to be decoded
     * @return the decoded string
     * @throws IllegalArgumentException if any of the percent-encoded strings are not valid hex values
     */
    public static String decodeUrl(String encodedString) {
        StringBuffer sb       = new StringBuffer();
        int          startIdx = 0;

        for (int i = startIdx; i < encodedString.length(); i++) {
            char c = (char)encodedString.charAt(i);

            switch (c) {
                case '%':
                    try {
                        // Exactly the two chars after '%' are read as hex. With fewer than two
                        // left, substring throws StringIndexOutOfBoundsException, which is
                        // converted to IllegalArgumentException like bad hex.
                        sb.append(
                            (char)Integer.parseInt(
                                encodedString.substring(i + 1, i + 3), 16
                            )
                        );
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException();
                    } catch (StringIndexOutOfBoundsException e) {
                        throw new IllegalArgumentException();
                    }
                    // Skips the two hex digits; the loop's own increment steps past the last one.
                    i += 2;

                    break;
                case '+':
                    sb.append(' ');

                    break;
                default:
                    sb.append(c);

                    break;
            }
        }

        String value = sb.toString();

        try {
            // Each %XX is now one char in 0-255, and ISO-8859-1 maps those chars back to the same
            // bytes one to one.
            byte[] bytes = value.getBytes("8859_1");

            // The bytes are re-read as UTF-8, so "%C3%A9" gives one char on any platform. If the
            // charset name is unsupported, the per-byte value is returned as is.
            value = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException uee) {}

        return value;
    }

    /**
     * Creates a parameter map from an encoded form (e.g. HTTP POST body).
     *
     * @param encoding content type; for other types than form data it is used as the key of the raw data
     * @param data     byte data
     */
    public ParameterMap(String encoding, byte[] data) {
        if (encoding.equalsIgnoreCase("application/x-www-form-urlencoded")) {
            try {
                // The body is read with the platform default charset; pairs are separated by '&'
                // or by line breaks.
                BufferedReader br   = new BufferedReader(new StringReader(new String(data)));
                String         line = br.readLine();

                while (line != null) {
                    int start = 0;

                    while (start <= line.length()) {
                        int end = line.indexOf('&', start);

                        if (end < 0) {
                            end = line.length();
                        }

                        String pair = line.substring(start, end);
                        int idx = pair.indexOf("=");

                        // Pairs with no '=' or starting with '=' are dropped; a repeated key keeps
                        // its last value.
                        if (idx > 0) {
                            params.put(decodeUrl(pair.substring(0, idx)), decodeUrl(pair.substring(idx + 1)));
                        }

                        start = end + 1;
                    }

                    line = br.readLine();
                }
            } catch (IOException e) {}
        } else {
            // Any other content type stores the raw body under the content-type string itself.
            params.put(encoding, data);
        }
    }

    /**
     * Gets the status code associated with this map.
     *
     * @return one of the STATUS_XXXX values
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the status code of this map.
     *
     * @param status one of the STATUS_XXXX values
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the start time of this map.
     *
     * @param startTime start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets the end time of this map.
     *
     * @param endTime end time
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Adds a string parameter.
     *
     * @param key   key to associate with this parameter
     * @param value string value
     */
    public void putString(String key, String value) {
        if (value != null) {
            this.params.put(key, value);
        }
    }

    /**
     * Adds a raw byte data parameter.
     *
     * @param key   key to associate with this parameter
     * @param value raw byte data
     */
    public void putBytes(String key, byte[] value) {
        if (value != null) {
            this.params.put(key, value);
        }
    }

    /**
     * Adds an int parameter.
     *
     * @param key   key to associate with this parameter
     * @param value int value
     */
    public void putInt(String key, int value) {
        this.params.put(key, new Integer(value));
    }

    /**
     * Adds a double parameter.
     *
     * @param key   key to associate with this parameter
     * @param value double value
     */
    public void putDouble(String key, double value) {
        this.params.put(key, new Double(value));
    }

    /**
     * Adds a long parameter.
     *
     * @param key   key to associate with this parameter
     * @param value long value
     */
    public void putLong(String key, long value) {
        this.params.put(key, new Long(value));
    }

    /**
     * Adds a boolean parameter.
     *
     * @param key   key to associate with this parameter
     * @param value boolean value
     */
    public void putBoolean(String key, boolean value) {
        this.params.put(key, new Boolean(value));
    }

    /**
     * Gets an enumeration of all keys in this map.
     *
     * @return an enumeration
     */
    public Enumeration getKeys() {
        return params.keys();
    }

    /**
     * Gets the number of parameters in this map.
     *
     * @return number of parameters in this map
     */
    public int size() {
        return params.size();
    }

    /**
     * Gets the object associated with key.
     *
     * @param key key to look for
     * @return the stored object
     * @throws RuntimeException if key is not found
     */
    public Object getObject(String key) throws RuntimeException {
        Object value = params.get(key);

        // A missing key throws NullPointerException, which is the RuntimeException the contract
        // names.
        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    /**
     * Gets the string associated with key.
     *
     * @param key key to look for
     * @return a string representation (toString() result)
     * @throws RuntimeException if key is not found
     */
    public String getString(String key) throws RuntimeException {
        // For a byte[] value this returns the array's identity string, not its contents.
        return getObject(key).toString();
    }
}
