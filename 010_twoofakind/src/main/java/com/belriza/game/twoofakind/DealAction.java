/*
 * Deals the target pile by shuffling it, then picking one random tile for each pile flagged
 * ALIGN_FILL and drawing again while that tile shares its index with an already picked tile in an
 * aligned slot. The remaining tiles follow in random order, and the whole sequence goes back into
 * the pile from the last picked tile to the first.
 */
package com.belriza.game.twoofakind;

import java.util.Vector;

public class DealAction extends ApplyStateAction {

	public Vector placed = new Vector();
	
	public DealAction(String name, long clock) {
		super(name, clock);
	}

	private int countMatches(int index, int columns) {
		int matches = 0;

		// With columns tiles picked so far, the slot being filled is SLOT(columns+1); for example,
		// columns 2 checks SLOT3 against SLOT1 and SLOT2.
		CardPile aligned = manager.getPile("SLOT" + (columns + 1));
		
		for (int slot = 0; slot < columns; slot++) {
			CardPile current = manager.getPile("SLOT" + (slot + 1));
			if (Tile.sameType(((Tile)placed.elementAt(slot)).getIndex(), index) &&
					areAligned(aligned, current)) {
				matches++;
			}
		}
		
		return matches;
	}
	
	private boolean areAligned(CardPile a, CardPile b) {
		if (manager.overlaps(a, b)) {
			return true;
		}
		
		// Piles also count as aligned when their x positions differ by exactly 30.
		if (Math.abs(a.layout.x - b.layout.x) == 30) {
			return true;
		}
		
		return false;
	}

	public void run(int elapsed) {
		CardPile pile = manager.getPile(target);
		Clock r = new Clock(seed);
		int column;
		Tile next;
		
		pile.shuffle(r);
		
		placed.removeAllElements();
		column = 0;
		for (int i = 0; i < manager.getPiles().size(); i++) {
			if (0 != (manager.getPiles().getByIndex(i).getRotation() & CardPile.ALIGN_FILL)) {
				// draw again while the tile matches an aligned, already placed one
				for (next = pile.get(r.nextInt(pile.size())); countMatches(next.getIndex(), column) > 0;
						next = pile.get(r.nextInt(pile.size()))) {
				}
				column++;
				
				pile.remove(next);
				placed.addElement(next);
			}
		}
		
		while (pile.size() != 0) {
			next = pile.get(r.nextInt(pile.size()));
			pile.remove(next);
			placed.addElement(next);
		}

		while (placed.size() != 0) {
			next = (Tile)placed.elementAt(placed.size() - 1);
			placed.removeElement(next);
			pile.add(next);
		}
		
		state = 2;
	}
}
