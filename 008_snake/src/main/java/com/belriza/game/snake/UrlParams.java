package com.belriza.game.snake;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A list of parameters associated with an HTTP request.
 */
public class UrlParams
{
    /**
     * STATE_IDLE to STATE_TIMEOUT run from 0 to 5 in declaration order, so inserting a constant
     * shifts every later value.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = STATE_IDLE + 1;
    public static final int STATE_DONE = STATE_BUSY + 1;
    public static final int STATE_FAILED = STATE_DONE + 1;
    public static final int STATE_ABORTED = STATE_FAILED + 1;
    public static final int STATE_TIMEOUT = STATE_ABORTED + 1;
    /**
     * PRIORITY_LOW to PRIORITY_MAX also run from 0 to 5 and overlap the state values, so the two
     * sets can't be told apart by number.
     */
    public static final int PRIORITY_LOW = 0;
    public static final int PRIORITY_NORMAL = PRIORITY_LOW + 1;
    public static final int PRIORITY_HIGH = PRIORITY_NORMAL + 1;
    public static final int PRIORITY_URGENT = PRIORITY_HIGH + 1;
    public static final int PRIORITY_CRITICAL = PRIORITY_URGENT + 1;
    public static final int PRIORITY_MAX = PRIORITY_CRITICAL + 1;
    public static final int CODE_CONTINUE = 101;
    public static final int CODE_SWITCHING = 102;
    public static final int CODE_PROCESSING = 103;
    public static final int CODE_OK = 1;
    /**
     * Holds String, byte[] or boxed primitive values. The String and byte[] puts skip null, so a
     * stored value is never null.
     */
    private final Hashtable values = new Hashtable();
    private int code;
    private long startTime;
    private long endTime;
    
    /**
     * Decodes URL-formatted key-value pairs that are
     * encoded with the application/x-www-form-urlencoded MIME type syntax.
     * 
     * @param s the encoded string to decode.
     * @return The decoded form string.
     */
    public static String decode(String s) {
        // '+' becomes a space and "%XY" becomes the char with hex code XY. For example "a+b%41"
        // decodes to "a bA".
        StringBuffer decoded = new StringBuffer();
        char[] chars = s.toCharArray();

        for(int i=0; i<chars.length; i++) {
            char c = chars[i];

            switch(c) {
                case '+':
                    decoded.append(' ');
                    break;
                case '%':
                    try {
                        // A '%' fewer than two chars from the end makes substring throw
                        // StringIndexOutOfBoundsException. It and non-hex digits are rethrown as
                        // IllegalArgumentException.
                        String str = s.substring(i+1,i+3);
                        decoded.append((char)(Integer.parseInt(str,16)));
                        // Skip the two hex digits just consumed.
                        i += 2;
                    } catch(NumberFormatException nfe) {
                        throw new IllegalArgumentException();
                    } catch(StringIndexOutOfBoundsException sioobe) {
                        throw new IllegalArgumentException();
                    }
                    break;
                default:
                    decoded.append(c);
                    break;
            }
        }
        
        // Re-read the ISO-8859-1 bytes as UTF-8
        String decodedString = decoded.toString();
        try {
            // Each percent escape yields one char no greater than 0xFF. The 8859_1 round trip
            // turns those chars back into bytes, which are then read as UTF-8 on any platform.
            byte[] dc = decodedString.getBytes("8859_1");
            decodedString = new String(dc, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            ; // keep the string as decoded
        }
        
        return decodedString;
    }

    public UrlParams() {
    }

    /**
     * A form-urlencoded body is read as key=value pairs separated by '&' or by line breaks, with
     * both sides decoded. Any other type name stores the raw bytes under that name. A null name
     * throws NullPointerException.
     */
    public UrlParams(String name,byte[] data) {
        if(name.equalsIgnoreCase(
            "application/x-www-form-urlencoded")) {
            try {
                BufferedReader in = new BufferedReader(new StringReader(
                    new String(data)));
                String line;
                
                line = in.readLine();
                
                while(line != null) {
                    int start = 0;
                    
                    while(start <= line.length()) {
                        int end = line.indexOf('&', start);
                        
                        if(end < 0)
                            end = line.length();
                        
                        String s = line.substring(start, end);
                        int pos = s.indexOf("=");
                        
                        // pos > 0 drops pairs with no '=' and pairs with an empty key. A repeated
                        // key replaces the earlier value.
                        if(pos > 0) {
                            String key = s.substring(0,pos);
                            String value = s.substring(pos+1);
                            
                            values.put(UrlParams.decode(key),UrlParams.decode(value));
                        }
                        start = end + 1;
                    }
                    line = in.readLine();
                }
            } catch(IOException e) {
                // Pairs read before the exception are kept.
                ;
            }
        } else {
            values.put(name,data);
        }
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int value) {
        this.code = value;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }

    /**
     * A null value is skipped, so any earlier value for the key stays in place.
     */
    public void put(String key, String value) {
        if(value != null)
            values.put(key,value);
    }

    public void put(String key, byte[] value) {
        if(value != null)
            values.put(key,value);
    }

    /**
     * Primitives are boxed, so getString returns their toString form; for example 3 gives "3".
     */
    public void put(String key, int value) {
        values.put(key,new Integer(value));
    }

    public void put(String key, double value) {
        values.put(key,new Double(value));
    }

    public void put(String key, long value) {
        values.put(key,new Long(value));
    }

    public void put(String key, boolean value) {
        values.put(key,new Boolean(value));
    }


    public Enumeration keys() {
        return values.keys();
    }

    /**
     * Returns the number of keys in this hashtable.
     *
     * @return  the number of keys in this hashtable.
     */
    public int size() {
        return values.size();
    }

    /**
     * Returns the value to which the specified key is
     * mapped in this table.
     *
     * @param   key   a key in the hashtable.
     * @return  the value to which the key is mapped in this hashtable;
     * @exception NullPointerException if no value is mapped to the key.
     */
    public Object getObject(String key) throws RuntimeException {
        Object value = values.get(key);

        if(value == null)
            throw new NullPointerException();

        return value;
    }

    /**
     * A missing key throws NullPointerException. A byte[] value comes back as the array's
     * Object.toString, not its bytes as text.
     */
    public String getString(String key) throws RuntimeException {
        Object value = values.get(key);

        if(value == null)
            throw new NullPointerException();

        return value.toString();
    }
}
