/*
 * Wraps a double as a Value; asInt truncates toward zero, so 2.9 gives 2.
 */
package com.belriza.game.mirrormagic;

public class DoubleValue
	extends Value{
	public double value;
	public DoubleValue(double value){
		super();
        this.value = value;
	}
	
	public String asString(){
		return "" + value;
	}

	public int asInt(){
		return (int)value;
	}
		
}
