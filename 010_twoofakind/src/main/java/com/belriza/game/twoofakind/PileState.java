/*
 * Plain holder of one pile's display settings plus its own card Vector and owner. A new one is
 * empty and ownerless, active and selectable, with spacing 5.
 */
package com.belriza.game.twoofakind;

import java.util.Vector;

public class PileState {
	public int count;
	public boolean hidden;
	public boolean active;
	public int spacing = 5;
	public boolean flipped;
	public boolean selectable;
	public boolean faceDown;
	public CardPile owner;
	public Vector cards;
	
	public PileState() {
		count = 0;
		owner = null;
		cards = new Vector();
		
		hidden = false;
		active = true;
		flipped = false;
		selectable = true;
		faceDown = false;
	}
}
