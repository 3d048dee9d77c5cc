package com.belriza.game.mahjongg2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

public class RequestParams
{

	public RequestParams()
	{
	}

	// Decodes a URL-encoded string ('+' as space, %XX as a byte value).
	public static String decodeUrl(String s)
	{
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
			case 43:
				buffer.append(' ');
				break;
	
			case 37:
				try
				{
					// Two hex digits must follow '%'. Non-hex digits are rethrown as
					// IllegalArgumentException.
					String s1 = s.substring(i + 1, i + 3);
					int j = Integer.parseInt(s1, 16);
					buffer.append((char)j);
					// Skips the two digits just consumed; the loop's i++ then moves past the last
					// one.
					i += 2;
				}
				catch(RuntimeException e)
				{
					throw new IllegalArgumentException();
				}
				break;
	
			default:
				buffer.append(c);
				break;
			}
		}

		String s2 = buffer.toString();
		try
		{
			// Each decoded char holds one byte value (0..255), so ISO-8859-1 turns the chars back
			// into the raw bytes. Those bytes are then decoded as UTF-8 on any platform, so
			// "%C3%A9" becomes "é".
			byte bytes[] = s2.getBytes("8859_1");
			s2 = new String(bytes, "UTF-8");
		}
		catch(UnsupportedEncodingException e) { }
		return s2;
	}

	public RequestParams(String type, byte rawData[])
	{
		// Form bodies are read as key=value pairs separated by '&' or by line breaks. Any other
		// content type stores the raw bytes under the type string itself as the key.
		if(type.equalsIgnoreCase("application/x-www-form-urlencoded"))
			try
			{
				BufferedReader reader = new BufferedReader(new StringReader(new String(rawData)));
				String line = reader.readLine();
				while(line != null)
				{
					for(int start = 0; start <= line.length();)
					{
						int end = line.indexOf('&', start);
						if(end < 0)
							end = line.length();
						String pair = line.substring(start, end);
						int j = pair.indexOf("=");
						// Pairs with no '=' or an empty key are skipped. The value keeps everything
						// after the first '=', so "a=b=c" gives key "a" and value "b=c".
						if(j > 0)
							values.put(decodeUrl(pair.substring(0, j)), decodeUrl(pair.substring(j + 1)));
						start = end + 1;
					}
					line = reader.readLine();
				}
			}
			catch(IOException e)
			{
			}
		else
			values.put(type, rawData);
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int i)
	{
		status = i;
	}

	public void setStartTime(long l)
	{
		startTime = l;
	}

	public void setEndTime(long l)
	{
		endTime = l;
	}

	/**
	 * Null values are dropped because Hashtable rejects them; the key keeps any earlier value.
	 */
	public void setString(String key, String value)
	{
		if(value != null)
			values.put(key, value);
	}

	public void setBytes(String key, byte value[])
	{
		if(value != null)
			values.put(key, value);
	}

	public void setInt(String key, int value)
	{
		values.put(key, new Integer(value));
	}

	public void setDouble(String key, double value)
	{
		values.put(key, new Double(value));
	}

	public void setLong(String key, long value)
	{
		values.put(key, new Long(value));
	}

	public void setBoolean(String key, boolean value)
	{
		values.put(key, new Boolean(value));
	}

	public Enumeration getKeys()
	{
		return values.keys();
	}

	public int getCount()
	{
		return values.size();
	}

	/**
	 * A missing key throws NullPointerException instead of returning null.
	 */
	public Object getObject(String key) throws RuntimeException
	{
		Object obj = values.get(key);
		if(obj == null)
			throw new NullPointerException();
		return obj;
	}

	/**
	 * Non-string values come back through toString, so setInt(k, 5) reads as "5".
	 */
	public String getString(String key) throws RuntimeException
	{
		Object obj = values.get(key);
		if(obj == null)
			throw new NullPointerException();
		return obj.toString();
	}

	public static final int STATE_A = 0;
	public static final int STATE_B = 1;
	public static final int STATE_C = 2;
	public static final int STATE_D = 3;
	public static final int STATE_E = 4;
	public static final int STATE_F = 5;
	public static final int MODE_A = 0;
	public static final int MODE_B = 1;
	public static final int MODE_C = 2;
	public static final int MODE_D = 3;
	public static final int MODE_E = 4;
	public static final int MODE_F = 5;
	public static final int KEY_CODE_A = 101;
	public static final int KEY_CODE_B = 102;
	public static final int KEY_CODE_C = 103;
	public static final int VERSION_FLAG = 1;
	private int status;
	private long startTime;
	private long endTime;
	private final Hashtable values = new Hashtable();
}
