/*
 * Wraps a boolean as an XML value, reported as 1 or 0 and as "true" or "false".
 */
package com.belriza.game.caramba;

public class BooleanValue extends XmlValue{
    public boolean value = false;

    public BooleanValue(boolean value)
    {
        this.value = value;
    }

    public int asInt()
    {
        return value ? 1 : 0;
    }

    public String asString()
    {
        return "" + value;
    }
}
