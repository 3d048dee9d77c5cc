/*
 * Lets an object take a named attribute given as a string.
 */
package com.belriza.game.pixelpanic;

// **********************************************************************
// Attribute handler interface
public interface AttributeHandler {
	public void setAttribute(String attr, String value);
}
