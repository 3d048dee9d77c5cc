/*
 * Counts down on calls whose elapsed is zero: with count 2 it ends on the third such call, count
 * -1 never ends, and modes 0 and 2 end on the first.
 */
package com.belriza.game.twoofakind;

public class CountdownAction extends Action {

	private int count, remaining;

	public CountdownAction(int n) {
		looping = true;
		active = false;
		persistent = true;
		count = n;
	}

	public void run(int elapsed) {
		switch (state) {
		case 0:
			remaining = count;
			state = 1;
			// fall through
		case 1:
			if ((count != -1) && (elapsed == 0)) {
				if ((remaining <= 0) || (mode == 0) || (mode == 2)) {
					state = 2;
				}
				remaining--;
			}
			break;
		}
	}
}
