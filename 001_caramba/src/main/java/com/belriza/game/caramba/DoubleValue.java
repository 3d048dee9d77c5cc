/*
 * Wraps a double as an XML value; asInt truncates toward zero, so 2.9 gives 2.
 */
package com.belriza.game.caramba;

public class DoubleValue extends XmlValue{
    public double value;

    public DoubleValue(double value){
        this.value = value;
    }

    public int asInt()
    {
        return (int) value;
    }

    public String asString()
    {
        return ""+value;
    }
}
