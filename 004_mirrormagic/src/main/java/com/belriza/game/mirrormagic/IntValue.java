/*
 * Wraps an int as a Value, returned unchanged as an int and as decimal text.
 */
package com.belriza.game.mirrormagic;

public class IntValue
	extends Value{
	public int value;
	public IntValue(int value){
		super();
        this.value = value;
	}
	
	public String asString(){
		return "" + value;
	}

	public int asInt(){
		return value;
	}
}
