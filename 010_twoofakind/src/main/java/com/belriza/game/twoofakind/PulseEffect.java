package com.belriza.game.twoofakind;

/**
 * Swings a component's alpha between two values without end; speed is the part of a swing done
 * per frame.
 */
public class PulseEffect extends ItemAnimation {
	private int low;
	private int high;
	private float speed;
	private float progress;
	private boolean rising = true;

	public PulseEffect(BoardItem item, int low, int high, float speed) {
		super(item);
		this.low = low;
		this.high = high;
		this.speed = speed;
	}

	public static PulseEffect apply(BoardItem item, int low, int high, float speed, int flags) {
		return (PulseEffect) start(new PulseEffect(item, low, high, speed), flags);
	}

	public void stepMovement() {
		progress += rising ? speed : -speed;
		if (progress >= 1.0F || progress <= 0.0F) {
			progress = Math.max(0.0F, Math.min(1.0F, progress));
			rising = !rising;
		}
		((Component) item).setAlpha((int) interpolate(low, high, progress));
	}
}
