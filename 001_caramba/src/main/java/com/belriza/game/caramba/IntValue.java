/*
 * Wraps an int as an XML value, returned unchanged or as decimal text.
 */
package com.belriza.game.caramba;

public class IntValue extends XmlValue{
    public int value;

    public IntValue(int value){
        this.value = value;
    }

    public int asInt()
    {
        return value;
    }

    public String asString()
    {
        return ""+value;
    }
}
