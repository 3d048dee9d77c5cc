/*
 * Wraps a string as an XML value and returns it as given.
 */
package com.belriza.game.caramba;

public class StringValue extends XmlValue {
    public String value;

    public StringValue(String value)
    {
        this.value = value;
    }

    public String asString()
    {
        return value;
    }
}
