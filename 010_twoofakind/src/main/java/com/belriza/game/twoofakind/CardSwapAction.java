/*
 * Transfers cards between the piles named fromName and toName through the manager, either in one
 * step or animated by a DualSlotView that is advanced on each run. mode decides the direction and
 * style: 0 and 1 go from fromName to toName, 2 and 3 go the other way, and 1 and 3 animate. With
 * reverse set, the receiving pile's top is flipped once the transfer ends. state runs 0, 1, 2 for
 * not started, animating and done.
 */
package com.belriza.game.twoofakind;

public class CardSwapAction extends Action {

	public String fromName, toName;
	public int duration;
	public boolean reverse;
	public CardPile fromSlot, toSlot;
	
	
	/**
	 * Only the names are kept here; the slots stay null until a step looks them up with
	 * manager.getPile.
	 */
	public CardSwapAction(String fromName, String toName, int duration, boolean reverse) {
		looping = true;
		active = true;
		persistent = true;
		
		this.fromName = fromName;
		this.toName = toName;
		this.duration = duration;
		this.reverse = reverse;
		fromSlot = toSlot = null;
	}
	
	public CardSwapAction(CardPile fromSlot, CardPile toSlot, int duration) {
		this(fromSlot, toSlot, duration, false);
	}
	
	/**
	 * Copies the piles' names so the slots can be looked up again after they are cleared.
	 */
	public CardSwapAction(CardPile fromSlot, CardPile toSlot, int duration, boolean reverse) {
		looping = true;
		active = true;
		persistent = true;
		
		this.fromSlot = fromSlot;
		this.toSlot = toSlot;

		fromName = fromSlot.name;
		toName = toSlot.name;
		this.duration = duration;
		this.reverse = reverse;
	}
	
	public void start() {
		switch (mode) {
		case 0:
		case 1:
			// State 0 resolves the piles and calls canMove at once; state 1 ends an animation that
			// run started, and relies on listener having been created there.
			if (state == 0) {
				if (null == fromSlot) {
					fromSlot = manager.getPile(fromName);
				}
				if (null == toSlot) {
					toSlot = manager.getPile(toName);
				}
				manager.canMove(fromSlot, toSlot, duration);
				if (reverse) {
					manager.flipTop(toName, duration);
				}
			} else if (state == 1) {
				listener.complete();
				if (reverse) {
					manager.flipTop(toName, duration);
				}
				listener = null;
				state = 2;
				fromSlot = toSlot = null;
			}
			break;
			
		case 2:
		case 3:
			if (state == 0) {
				if (null == fromSlot) {
					fromSlot = manager.getPile(fromName);
				}
				if (null == toSlot) {
					toSlot = manager.getPile(toName);
				}
				manager.canMove(toSlot, fromSlot, duration);
				if (reverse) {
					manager.flipTop(fromName, duration);
				}
			} else if (state == 1) {
				listener.complete();
				if (reverse) {
					manager.flipTop(fromName, duration);
				}
				listener = null;
				state = 2;
				fromSlot = toSlot = null;
			}
			break;			
		}
	}
	
	public void run(int elapsed) {
		switch (mode) {
		case 0:
			// The instant modes move by name in one call and never use fromSlot or toSlot.
			manager.canMoveBetween(fromName, toName, duration);
			if (reverse) {
				manager.flipTop(toName, duration);
			}
			state = 2;
			break;
			
		case 1:
			if (state == 0) {
				if (null == fromSlot) {
					fromSlot = manager.getPile(fromName);
				}
				if (null == toSlot) {
					toSlot = manager.getPile(toName);
				}
				
				// Setting state 1 here lets the block below advance the new view within this same
				// call.
				state = 1;
				
				listener = new DualSlotView(fromSlot, toSlot, duration);
				listener.owner = manager;
				listener.start();
				listener.flipping = reverse;
			}
			
			if (state == 1) {
				if (null == listener) {
					if (reverse) {
						manager.flipTop(toName, duration);
					}
					state = 2;
				} else {
					listener.advance();
					
					if (listener.finished) {
						if (reverse) {
							manager.flipTop(toName, duration);
						}
						state = 2;
						
						// Clearing the slots makes a later run look the piles up again by name.
						listener = null;
						fromSlot = toSlot = null;
					}
				}
			}
			break;

		case 2:
			manager.canMoveBetween(toName, fromName, duration);
			if (reverse) {
				manager.flipTop(fromName, duration);
			}
			state = 2;
			break;
			
		case 3:
			if (state == 0) {
				if (null == fromSlot) {
					fromSlot = manager.getPile(fromName);
				}
				if (null == toSlot) {
					toSlot = manager.getPile(toName);
				}
				
				state = 1;
				
				// Mode 3 is mode 1 with the piles swapped, so cards travel from toSlot to
				// fromSlot.
				listener = new DualSlotView(toSlot, fromSlot, duration);
				listener.owner = manager;
				listener.flipping = reverse;
				listener.start();
			} 
			
			if (state == 1) {
				if (null == listener) {
					if (reverse) {
						manager.flipTop(fromName, duration);
					}
					state = 2;
				}
				else {
					listener.advance();
					
					if (listener.finished) {
						if (reverse) {
							manager.flipTop(fromName, duration);
						}
						state = 2;
						
						listener = null;
						fromSlot = toSlot = null;
					}
				}
			}
			break;			
		}
	}

	public String toString() {
		return super.toString() + " " + fromName + " -> " + toName + ": " + duration;
	}
}
