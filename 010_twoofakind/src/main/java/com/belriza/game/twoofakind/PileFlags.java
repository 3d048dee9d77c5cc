package com.belriza.game.twoofakind;

/**
 * All flags start false for every new pile.
 */
public class PileFlags {
	public boolean highlighted = false;
	public boolean disabled = false;
	public boolean selected = false;
	/** cards may be dragged from the pile */
	public boolean draggable = false;
	/** the pile takes dropped cards */
	public boolean accepting = false;
}
