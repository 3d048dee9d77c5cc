package com.belriza.game.twoofakind;

/**
 * Hides and shows an item a number of times, every FRAMES frames, and leaves it shown.
 */
public class BlinkEffect extends ItemAnimation {
	public static final int FRAMES = 5;
	private int toggles;
	private int frame;

	public BlinkEffect(BoardItem item, int blinks) {
		super(item);
		this.toggles = blinks * 2;
	}

	public static BlinkEffect apply(BoardItem item, int blinks, int flags) {
		return (BlinkEffect) start(new BlinkEffect(item, blinks), flags);
	}

	public void stepMovement() {
		if (++frame % FRAMES != 0) {
			return;
		}
		if (toggles-- > 0) {
			item.setHidden(!item.isHidden());
		} else {
			item.setHidden(false);
			addFlag(FINISHED);
		}
	}
}
