/*
 * Ordered Vector of Tile objects whose last element is the top; CardPile extends it and reads the
 * cards Vector directly.
 */
package com.belriza.game.twoofakind;

import java.util.Vector;

public class CardList {
	public Vector cards = new Vector();
	
	public CardList() {
	}
	
	public void add(Tile what) {
		cards.addElement(what);
	}
	
	public void clear() {
		cards.removeAllElements();
	}
	
	public Tile get(int index) {
		return (Tile) cards.elementAt(index);
	}
	
	public Tile top() {
		if (size() > 0) {
			return get(size()-1);
		} else {
			return null;
		}
	}
	
	public boolean contains(Tile what) {
		return cards.contains(what);
	}
	
	public void remove(Tile what) {
		cards.removeElement(what);
	}
	
	/**
	 * Draws a random remaining card into a new Vector until none are left, then swaps that Vector
	 * in; the old Vector ends empty, so any outside reference to it sees no cards.
	 */
	public void shuffle(Clock random) {
		Vector shuffled = new Vector(size());
        while (cards.size() != 0) {
            int idx = random.nextInt(cards.size());
            shuffled.addElement(cards.elementAt(idx));
            cards.removeElementAt(idx);
        }
        cards = shuffled;
	}
	
	public int size() { return cards.size(); }
}
