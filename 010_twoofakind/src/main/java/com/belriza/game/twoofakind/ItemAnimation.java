package com.belriza.game.twoofakind;

/**
 * An animation of a BoardItem, advanced one step per frame. Flags: PARALLEL runs it alongside the
 * item's other animations (otherwise it waits for those added before it); FINISHED is set by the
 * animation once it is done; REMOVE takes the item away when it is done.
 */
public class ItemAnimation {
	public static final int PARALLEL = 1;
	public static final int FINISHED = 2;
	public static final int REMOVE = 4;

	public BoardItem item;
	private int flags;

	public ItemAnimation(BoardItem item) {
		this.item = item;
	}

	/** FINISHED cannot be given: only the animation itself sets it. */
	public void setFlags(int flags) {
		this.flags = flags & ~FINISHED;
	}

	public void addFlag(int flag) {
		flags |= flag;
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) != 0;
	}

	/** Smooth start and end: 3t² - 2t³. */
	public float ease(float t) {
		return t * t * (3 - 2 * t);
	}

	public float interpolate(int from, int to, float t) {
		return from + (to - from) * t;
	}

	public void step() {
		if (!hasFlag(FINISHED)) {
			stepMovement();
		}
	}

	/** One frame of the animation; the base animation ends at once. */
	public void stepMovement() {
		addFlag(FINISHED);
	}

	/** Adds the animation to its item with the given flags. */
	static ItemAnimation start(ItemAnimation animation, int flags) {
		animation.setFlags(flags);
		animation.item.addAnimation(animation);
		return animation;
	}
}
