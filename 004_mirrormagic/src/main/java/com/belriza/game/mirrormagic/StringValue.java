/*
 * Wraps a String as a Value; asString returns it unchanged, even null.
 */
package com.belriza.game.mirrormagic;

public class StringValue
	extends Value{
	public String value;
	public StringValue(String value){
		super();
        this.value = value;
	}
	
	public String asString(){
		return value;
	}

}
