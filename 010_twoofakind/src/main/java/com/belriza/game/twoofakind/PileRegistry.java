/*
 * Finds piles by position, id or name through three parallel Vectors that add fills together, so
 * one index names the same pile in each. Id and name are copied at add time, so later changes to a
 * pile are not seen. Duplicates resolve to the first pile added, and id or name lookups return
 * null when absent.
 */
package com.belriza.game.twoofakind;

import java.util.Vector;

public class PileRegistry {
	private Vector piles;
	private Vector names;
	private Vector ids;
	
	public PileRegistry() {
		piles = new Vector();
		ids = new Vector();
		names = new Vector();
	}
	
	public CardPile getByIndex(int index) {
		return (CardPile) piles.elementAt(index);
	}
	
	public CardPile getById(int id) {
		int index = indexOfId(id);
		if (index >= 0) return (CardPile) piles.elementAt(index);
		else return null;
	}
	
	public CardPile getByName(String name) {
		int index = indexOfName(name);
		if (index >= 0) return (CardPile) piles.elementAt(index);
		else return null;
	}
	
	public int indexOf(CardPile what) {
		return piles.indexOf(what);
	}
	
	public int indexOfName(String id) {
		return names.indexOf(id);
	}
	
	public int indexOfId(int id) {
		return ids.indexOf(new Integer(id));
	}
	
	public void add(CardPile what) {
		piles.addElement(what);
		ids.addElement(new Integer(what.id));
		names.addElement(what.name);
	}
	
	public int size() { return piles.size(); }
}
