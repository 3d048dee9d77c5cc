/*
 * Wraps a boolean as a Value, giving "true"/"false" as text and 1/0 as an int.
 */
package com.belriza.game.mirrormagic;

public class BooleanValue
	extends Value{
	public boolean value;
	public BooleanValue(boolean value){
		super();
        this.value = value;
	}
	
	public String asString(){
		return "" + value;
	}

	public int asInt(){
		return value ? 1 : 0;
	}
}
