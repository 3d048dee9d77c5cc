/*
 * Shuffles the pile named target with a Clock built anew from seed on every run, then sets state
 * to 2.
 */
package com.belriza.game.twoofakind;

public class ApplyStateAction extends Action {
	public long seed;
	public String	target;

	public ApplyStateAction(String name, long clock) {
		active = looping = false;
		target = name;
		seed = clock;
	}

	public void run(int elapsed) {
		CardPile pile = manager.getPile(target);
		Clock r = new Clock(seed);
		
		pile.shuffle(r);
		
		state = 2;
	}

	public String toString() {
		return super.toString() + " " + seed;
	}
}
