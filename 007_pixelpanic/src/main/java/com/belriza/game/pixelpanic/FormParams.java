package com.belriza.game.pixelpanic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds named values, optionally parsed from a form-urlencoded body.
 */
public class FormParams
{
	public static final int TYPE_INT = 0;
	public static final int TYPE_LONG = 1;
	public static final int TYPE_DOUBLE = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_STRING = 4;
	public static final int TYPE_BYTES = 5;
	public static final int MODE_IDLE = 0;
	public static final int MODE_RUNNING = 1;
	public static final int MODE_PAUSED = 2;
	public static final int MODE_STOPPED = 3;
	public static final int MODE_DONE = 4;
	public static final int EVENT_NEXT = 101;
	public static final int EVENT_RETRY = 102;
	public static final int EVENT_QUIT = 103;

	private int code;
	private long startTime;
	private long endTime;
	private final Hashtable values;

 	public FormParams()
 	{
 		values = new Hashtable();
 	}

	/**
	 * Converts the url into a string, removing the '+' symbols that stand in
	 * for spaces, and converting ascii character codes to their respective
	 * characters.
	 */
	public static String urlDecode(String inString)
	{
		StringBuffer outStringBuffer = new StringBuffer();
		String token = null;
		char c;

		for(int i = 0; i < inString.length(); i++)
		{
			c = inString.charAt(i);
			switch(c)
			{
				case '+' :
					outStringBuffer.append(' ');
				break;

				case '%' :
					try
					{
						// A '%' followed by fewer than two characters makes substring throw
						// StringIndexOutOfBoundsException, which is converted like a bad hex
						// pair.
						token = inString.substring( i + 1, i + 3 );
						int tempCharValue = Integer.parseInt( token, 16 );
						outStringBuffer.append((char)tempCharValue);
						// Skip the two hex digits; the loop's i++ passes the last one. Example:
						// "%41" yields 'A'.
						i += 2;
					} catch(NumberFormatException nfe)
					{
						throw new IllegalArgumentException();
					} catch(StringIndexOutOfBoundsException sioobe)
					{
						throw new IllegalArgumentException();
					}
				break;

				default :
					outStringBuffer.append(c);
				break;
			}
		}

		String outString = outStringBuffer.toString();
		try
		{
			// Latin-1 turns each char below 256 back into the same byte, and new String decodes
			// those bytes as UTF-8, so "%C3%A9" becomes the single character é on any platform.
			byte[] utfBytes = outString.getBytes("8859_1");
			outString = new String(utfBytes, "UTF-8");

		} catch (UnsupportedEncodingException e){}

		return outString;
	}

	/**
	 * Creates a FormParams object from a form-urlencoded body, or stores the
	 * data under the given type otherwise.
	 */
 	public FormParams(String type, byte[] data)
 	{
 		values = new Hashtable();
 		// The body is split into key=value pairs at '&' and at line breaks. Pairs without '='
 		// or with an empty key are skipped; a repeated key keeps its last value.
 		if(type.equalsIgnoreCase("application/x-www-form-urlencoded"))
 		{
 			try
 			{
 				BufferedReader m_reader = new BufferedReader(
 					new StringReader(new String(data)));
 				String line = m_reader.readLine();
 				while(line != null)
 				{
 					int start = 0;
 					while(start <= line.length())
 					{
 						int end = line.indexOf('&', start);
 						if(end < 0)
 						{
 							end = line.length();
 						}
 						String param = line.substring(start, end);
 						int pos = param.indexOf("=");
 						if(pos > 0)
 						{
							values.put(
								urlDecode(param.substring(0, pos)),
								urlDecode(param.substring(pos+1)));
 						}
 						start = end + 1;
 					}
 					line = m_reader.readLine();
 				}
 			}
 			catch(IOException ioex) {}
 		}
 		else
 		{
 			// Any other type stores the raw bytes under the type string itself.
 			values.put(type, data);
 		}
 	}

	public int getCode()
	{
		return code;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setStartTime(long time)
	{
		this.startTime = time;

	}

	public void setEndTime(long time)
	{
		this.endTime = time;
	}

	public void setString(String key, String value)
	{
		// Null is ignored because Hashtable rejects null values.
		if (value != null)
		{
			values.put(key, (Object)value);
		}
	}

	public void setBytes(String key, byte[] bytes)
	{
		if (bytes != null)
		{
			values.put(key, (Object)bytes);
		}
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

	public int getSize()
	{
		return values.size();
	}

	public Object getObject(String key)
		throws RuntimeException
	{
		Object value = values.get(key);
		// A missing key throws instead of returning null.
		if (value == null)
		{
			throw new NullPointerException();
		}

		return value;
	}

	public String getString(String key)
		throws RuntimeException
	{
		Object value = values.get(key);
		if (value == null)
		{
			throw new NullPointerException();
		}

		// A byte array gives its identity string here, not its contents.
		return value.toString();
	}
}
