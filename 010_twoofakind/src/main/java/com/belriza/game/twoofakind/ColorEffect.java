package com.belriza.game.twoofakind;

/**
 * Fades a component's alpha from one value to another; speed is the part of the way done per
 * frame.
 */
public class ColorEffect extends ItemAnimation {
	private int from;
	private int to;
	private float speed;
	private float progress;

	public ColorEffect(BoardItem item, int from, int to, float speed) {
		super(item);
		this.from = from;
		this.to = to;
		this.speed = speed;
	}

	public static ColorEffect apply(BoardItem item, int from, int to, float speed, int flags) {
		if (item == null) {
			return null;
		}
		return (ColorEffect) start(new ColorEffect(item, from, to, speed), flags);
	}

	/** Fades from the component's current alpha. */
	public static ColorEffect fadeTo(BoardItem item, int to, float speed, int flags) {
		if (item == null) {
			return null;
		}
		return apply(item, ((Component) item).getAlpha(), to, speed, flags);
	}

	public void stepMovement() {
		progress = Math.min(1.0F, progress + speed);
		((Component) item).setAlpha((int) interpolate(from, to, progress));
		if (progress >= 1.0F) {
			addFlag(FINISHED);
		}
	}
}
