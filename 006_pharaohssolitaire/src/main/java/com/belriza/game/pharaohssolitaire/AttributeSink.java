/*
 * Receives one named setting at a time, both name and value as text.
 */
package com.belriza.game.pharaohssolitaire;

public interface AttributeSink {
	public void setAttribute(String inName,String inValue);
}
