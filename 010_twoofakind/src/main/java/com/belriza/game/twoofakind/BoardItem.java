package com.belriza.game.twoofakind;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Something placed on a board: position, size, visibility, change tracking for repaints, and its
 * running animations.
 */
public class BoardItem {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected boolean hidden;
	protected boolean changed = true;
	protected Rectangle savedBounds;
	/** The part of the item's image that is shown, or null for all of it. */
	public Rectangle sourceRect;
	protected Vector animations = new Vector();

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		if (this.x != x) {
			changed = true;
		}
		this.x = x;
	}

	public void setY(int y) {
		if (this.y != y) {
			changed = true;
		}
		this.y = y;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		if (this.hidden != hidden) {
			changed = true;
		}
		this.hidden = hidden;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	/** The bounds as they were painted last, or the current ones before the first paint. */
	public Rectangle getOldBounds() {
		return savedBounds != null ? savedBounds : getBounds();
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean hasMoved() {
		return savedBounds != null && !savedBounds.equals(getBounds());
	}

	public void saveBounds() {
		savedBounds = new Rectangle(getBounds());
	}

	public void addAnimation(ItemAnimation animation) {
		animations.addElement(animation);
	}

	public int getAnimationCount() {
		return animations.size();
	}

	/** Removes every animation, finished or not. */
	public void stopEffects() {
		animations.removeAllElements();
	}

	/**
	 * Advances the animations one frame: every parallel one, and the first of the others, which
	 * run one after another in the order they were added. A finished animation is dropped, and
	 * one flagged REMOVE takes the item away.
	 */
	public void stepAnimations() {
		boolean queuedRan = false;
		Object[] list = new Object[animations.size()];
		animations.copyInto(list);
		for (int i = 0; i < list.length; i++) {
			ItemAnimation animation = (ItemAnimation) list[i];
			if (animation.hasFlag(ItemAnimation.PARALLEL)) {
				animation.step();
			} else if (!queuedRan) {
				animation.step();
				queuedRan = true;
			}
			if (animation.hasFlag(ItemAnimation.FINISHED)) {
				animations.removeElement(animation);
				if (animation.hasFlag(ItemAnimation.REMOVE)) {
					takeAway();
				}
			}
		}
	}

	/** Called when an animation flagged REMOVE ends: the item is hidden. */
	protected void takeAway() {
		setHidden(true);
	}
}
