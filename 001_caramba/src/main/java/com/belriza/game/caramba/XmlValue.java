package com.belriza.game.caramba;

/**
 * Every accessor throws unless a subclass overrides it. toString goes through asString, so
 * printing a value, as XmlNode.write does, needs asString.
 */
public abstract class XmlValue
{

	/**
	 * Returns the int value of this XmlValue
	 * 
	 * @return int
	 */
	public int asInt() {
		throw new RuntimeException("Not available as integer value");
	}

	/**
	 * Parses a string, attempting to determine if it looks like an int, double,
	 * boolean or anything else. If none of the above match, the value is
	 * treated as a String.
	 * 
	 * @param value
	 *            <code>String</code> containing a parsable XML value
	 * @return <code>XmlValue</code>
	 */
	public static final XmlValue parseValue(String value) {
		// Try to parse the given string with target values
		if (ValueParser.isInt(value)) {
			// Int is tried before double, so "3" becomes an int. A failed parse falls through to
			// the next type and finally to a string.
			try {
				int i = ValueParser.parseInt(value);
				return new IntValue(i);
			} catch (Exception e) {
			}
		}
		if (ValueParser.isDouble(value)) {
			try {
				double d = ValueParser.parseDouble(value);
				return new DoubleValue(d);
			} catch (Exception e) {
			}
		}
		if (ValueParser.isBoolean(value)) {
			try {
				boolean b = ValueParser.parseBoolean(value);
				return new BooleanValue(b);
			} catch (Exception e) {
			}
		}

		// OK, so we failed. Return it anyway.
		return new StringValue(value);
    }

	public static final XmlValue wrapString(String value)
	{
		return new StringValue(value);
	}

    /**
     * Returns the XmlValue as a String
     * 
     * @return String
     */
	public String asString() {
		throw new RuntimeException("Not available as String value");
	}

    /**
     * Returns the XmlValue as a String
     * 
     * @return String
     */
    public String toString()
    {
        return asString();
    }
}
