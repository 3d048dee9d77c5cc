package com.belriza.game.mixedup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Набор параметров http-запроса.
 */
public class HttpParams {
	static final public int	CODE_101	= 101;
	static final public int	CODE_102	= 102;
	static final public int	CODE_103	= 103;
	static final public int	FLAG_ONE	= 1;
	static final public int	KIND_0		= 0;
	static final public int	KIND_1		= 1;
	static final public int	KIND_2		= 2;
	static final public int	KIND_3		= 3;
	static final public int	KIND_4		= 4;
	static final public int	KIND_5		= 5;
	static final public int	ORDER_0		= 0;
	static final public int	ORDER_1		= 1;
	static final public int	ORDER_2		= 2;
	static final public int	ORDER_3		= 3;
	static final public int	ORDER_4		= 4;
	static final public int	ORDER_5		= 5;

	/**
	 * Values are String, byte[] or boxed numbers and booleans; null values are never stored.
	 */
	private final Hashtable	params;
	private int				status;
	private long			timestamp;
	private long			timeout;

	public HttpParams() {
		params = new Hashtable();
	}

	/**
	 * Конструктор, разбирающий данные запроса: для
	 * "application/x-www-form-urlencoded" пары ключ=значение попадают во
	 * внутренний Hashtable, иначе данные сохраняются под ключом contentType.
	 * 
	 * @param contentType
	 *            тип содержимого
	 * @param data
	 *            данные запроса
	 */
	public HttpParams(String contentType, byte[] data) {
		// For form data, key=value pairs are separated by '&' or by line breaks. Pairs with no
		// '=', or with '=' first, are skipped. A repeated key keeps its last value. The bytes are
		// read in the platform default charset.
		params = new Hashtable();
		if (contentType.equalsIgnoreCase("application/x-www-form-urlencoded")) {
			try {
				String str = new String(data);
				BufferedReader reader = new BufferedReader(new StringReader(str));
				str = reader.readLine();
				int at;
				while (str != null) {
					for (int start = 0; start <= str.length();) {
						int end = str.indexOf('&', start);
						if (end < 0) {
							end = str.length();
						}
						String pair = str.substring(start, end);
						if ((at = pair.indexOf("=")) > 0) {
							params.put(urlDecode(pair.substring(0, at)), urlDecode(pair.substring(at + 1)));
						}
						start = end + 1;
					}
					str = reader.readLine();
				}
			} catch (IOException ex) {
				;
			}
		} else {
			// Any other body is kept whole as bytes under its content type as key.
			params.put(contentType, data);
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Null values are dropped because Hashtable rejects them.
	 */
	public void put(final String key, final String value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	public void put(String key, byte[] value) {
		if (value != null) {
			params.put(key, value);
		}
	}

	public void put(final String key, final int value) {
		params.put(key, new Integer(value));
	}

	public void put(String key, double value) {
		params.put(key, new Double(value));
	}

	public void put(final String key, final long value) {
		params.put(key, new Long(value));
	}

	public void put(final String key, final boolean value) {
		params.put(key, new Boolean(value));
	}

	public Enumeration getKeys() {
		return params.keys();
	}

	public int size() {
		return params.size();
	}

	/**
	 * A missing key throws NullPointerException rather than returning null.
	 */
	public Object getObject(final String key) throws RuntimeException {
		final Object obj = params.get(key);
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}

	/**
	 * Like getObject, but returns toString(), so numbers come back as text.
	 */
	public String getString(final String key) throws RuntimeException {
		final Object obj = params.get(key);
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj.toString();
	}

	/**
	 * Декодирует строку, закодированную по правилу "application/x-www-form-urlencoded"
	 * 
	 * @param str
	 *            закодированная строка
	 * @return исходная строка 8859-1
	 */
	static public String urlDecode(String str) {
		// '+' becomes a space and %XX becomes the char with that hex code, so "a%20b+c" gives "a b
		// c". Bad hex throws IllegalArgumentException.
		StringBuffer ret = new StringBuffer();
		char c;
		for (int at = 0; at < str.length(); at++) {
			c = str.charAt(at);
			switch (c) {
				case '+':
					ret.append(' ');
					break;
				case '%':
					try {
						ret.append((char)Integer.parseInt(str.substring(at + 1, at + 3), 16));
						at += 2;
					} catch (NumberFormatException ex) {
						throw new IllegalArgumentException();
					} catch (IndexOutOfBoundsException ex) {
						throw new IllegalArgumentException();
					}
					break;
				default:
					ret.append(c);
					break;
			}
		}
		String ret_enc = ret.toString();
		try {
			// Each decoded char is turned back into one ISO-8859-1 byte, and the bytes are then
			// read as UTF-8, so "%C3%A9" gives one char on any platform.
			byte[] bytes = ret_enc.getBytes("8859_1");
			ret_enc = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			;
		}
		return ret_enc;
	}
}
