package com.belriza.game.twoofakind;

/**
 * All three flags start false for every new pile.
 */
public class PileFlags {
	public boolean highlighted = false;
	public boolean disabled = false;
	public boolean selected = false;
}
