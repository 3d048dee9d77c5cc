package com.belriza.game.pharaohssolitaire;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Key-value store on a Hashtable. Reading a key that is absent throws NullPointerException rather
 * than returning null.
 */
public class Params {

  public static final int TYPE_0 = 0;
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;

  public static final int LEVEL_0 = 0;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_4 = 4;
  public static final int LEVEL_5 = 5;

  public static final int CODE_101 = 101;
  public static final int CODE_102 = 102;
  public static final int CODE_103 = 103;
  public static final int FLAG_ONE = 1;

  private int statusCode;

  private long startTime;

  private long endTime;

  private final Hashtable parameters = new Hashtable();

  public Params() {
    super();
  }

  /**
   * A form body is read as key=value pairs separated by '&' or by line breaks, in the platform
   * default charset. Any other content type is stored whole, as bytes, with the content type as
   * key. The match ignores case but is exact, so a type with a charset suffix takes the else
   * branch.
   */
  public Params(String contentType, byte[] content) {
    if (contentType.equalsIgnoreCase("application/x-www-form-urlencoded")) {
      try {
        BufferedReader reader = new BufferedReader(new StringReader(new String(content)));
        String line = reader.readLine();
        while (line != null) {
          for (int start = 0; start <= line.length();) {
            int end = line.indexOf('&', start);
            if (end < 0) {
              end = line.length();
            }
            String pair = line.substring(start, end);
            int index = pair.indexOf("=");
            // Pairs without '=' or starting with it are skipped; a repeated key keeps its last
            // value.
            if (index > 0) {
              String key = pair.substring(0, index);
              String value = pair.substring(index + 1);
              parameters.put(urlDecode(key), urlDecode(value));
            }
            start = end + 1;
          }
          line = reader.readLine();
        }
      } catch (IOException ex) {
      }
    }
    else {
      parameters.put(contentType, content);
    }
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  /**
   * Null values are dropped because a Hashtable cannot hold them.
   */
  public void putString(String key, String value) {
    if (value != null) {
      parameters.put(key, value);
    }
  }

  public void putBytes(String key, byte[] value) {
    if (value != null) {
      parameters.put(key, value);
    }
  }

  public void putInt(String key, int value) {
    parameters.put(key, new Integer(value));
  }

  public void putDouble(String key, double value) {
    parameters.put(key, new Double(value));
  }

  public void putLong(String key, long value) {
    parameters.put(key, new Long(value));
  }

  public void putBoolean(String key, boolean value) {
    parameters.put(key, new Boolean(value));
  }

  public Enumeration getKeys() {
    return parameters.keys();
  }

  public int getSize() {
    return parameters.size();
  }

  public Object getObject(String key) throws RuntimeException {
    Object value = parameters.get(key);
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }

  /**
   * A byte[] value comes back as the array's toString, not its content.
   */
  public String getString(String key) throws RuntimeException {
    Object value = parameters.get(key);
    if (value == null) {
      throw new NullPointerException();
    }
    return value.toString();
  }

  public static String urlDecode(String str) {

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < str.length(); ++i) {
      char ch = str.charAt(i);
      switch (ch) {
        case '+':
          result.append(' ');
          break;
        // Each %XX becomes one char from 0 to 255. A '%' with fewer than two characters after it
        // throws IllegalArgumentException, as bad hex does.
        case '%':
          try {
            result.append((char) Integer.parseInt(str.substring(i + 1, i + 3), 16));
            i += 2;
          }
          catch (NumberFormatException ex) {
            throw new IllegalArgumentException();
          }
          catch (IndexOutOfBoundsException ex) {
            throw new IllegalArgumentException();
          }
          break;
        default:
          result.append(ch);
          break;
      }
    }
    // The round trip through ISO-8859-1 bytes lets escaped multi-byte sequences decode as UTF-8:
    // "%C3%A9" gives "é" on any platform. Literal characters above 255 become '?'.
    String s = result.toString();
    try {
      byte[] bytes = s.getBytes("8859_1");
      s = new String(bytes, "UTF-8");
    }
    catch (UnsupportedEncodingException ex) {
    }

    return s;
  }

}
