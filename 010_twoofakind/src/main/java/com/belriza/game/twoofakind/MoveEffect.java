package com.belriza.game.twoofakind;

/**
 * Moves an item from where it is to a target. A looping move holds the item at the target and
 * never ends by itself.
 */
public class MoveEffect extends ItemAnimation {
	private int startX;
	private int startY;
	private int toX;
	private int toY;
	private float speed;
	private float progress;
	private boolean looping;

	public MoveEffect(BoardItem item, int toX, int toY, float speed) {
		super(item);
		this.startX = item.getX();
		this.startY = item.getY();
		this.toX = toX;
		this.toY = toY;
		this.speed = speed;
	}

	public static MoveEffect apply(BoardItem item, int toX, int toY, float speed, int flags) {
		return (MoveEffect) start(new MoveEffect(item, toX, toY, speed), flags);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void stepMovement() {
		progress = Math.min(1.0F, progress + speed);
		item.setX((int) interpolate(startX, toX, ease(progress)));
		item.setY((int) interpolate(startY, toY, ease(progress)));
		if (progress >= 1.0F && !looping) {
			addFlag(FINISHED);
		}
	}
}
