/*
 * Base sprite holding an anchor position and bounds derived from it by the align value through
 * layout. Any setter that actually changes position, size, frame or source region re-lays out and
 * sets visible, which acts as a redraw flag the manager clears after painting. originalBounds
 * keeps the bounds from the last paint, so hasMoved tells the manager to repaint the old area too.
 * Animators run in list order through runAnimators. Frames are taken from a strip: frameRect moved
 * by dx and dy per frame index becomes sourceRect.
 */
package com.belriza.game.mahjongg2;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class Sprite {

	public Sprite(SpriteManager manager, int x, int y, int width, int height) {
		animators = new Vector();
		bounds = new Rectangle();
		originalBounds = new Rectangle();
		position = new Point();
		align = 0;
		frameRect = null;
		sourceRect = null;
		// -1 ensures the first setFrame(0) is not skipped by the equality check.
		frameIndex = -1;
		updated = false;
		setBounds(x, y, width, height);
		// Copying bounds after setBounds makes hasMoved start false.
		updateOriginalBounds();
		this.manager = manager;
		setLabel("Sprite");
	}

	public void addAnimator(Animation animator) {
		animators.addElement(animator);
	}

	public void onUpdate() {
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public int getHeight() {
		return bounds.height;
	}

	public String getLabel() {
		return label;
	}

	public Rectangle getOriginalBounds() {
		return originalBounds;
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getPosX() {
		return position.x;
	}

	public int getPosY() {
		return position.y;
	}

	public boolean hasAnimators() {
		return animators.size() > 0;
	}

	public boolean hasMoved() {
		return bounds.x != originalBounds.x || bounds.y != originalBounds.y
				|| bounds.width != originalBounds.width || bounds.height != originalBounds.height;
	}

	// Splits the current height into a vertical strip of equally sized frames.
	public void initFrames(int frameCount) {
		// Example: height 120 with 4 frames gives height 30, dy 30, and frame 2 reads source y 60.
		// A frameCount of 0 throws ArithmeticException.
		setHeight(getHeight() / frameCount);
		setFrameCount(frameCount);
		setLoopMode(2);
		setFrameRect(0, 0, getWidth(), getHeight());
		setDx(0);
		setDy(getHeight());
		setFrame(0);
	}

	public boolean contains2(int x, int y) {
		// Uses the anchor position, not the aligned bounds, so for align other than 0 the tested
		// box does not match the drawn one.
		return x >= position.x && x < position.x + bounds.width && y >= position.y
				&& y < position.y + bounds.height;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isDead() {
		return dead;
	}

	public void onReset() {
	}

	/**
	 * A finished animator (done flag 2) is removed and the index stepped back so the next one is
	 * not skipped. An unfinished one with flag 2 stops the rest for this tick, so such animators
	 * run one after another.
	 */
	public void runAnimators() {
		onReset();
		for (int i = 0; i < animators.size(); i++) {
			Animation animator = (Animation) animators.elementAt(i);
			animator.update();
			if (animator.hasDoneFlag(2)) {
				removeAnimator(animator);
				i--;
			} else if (animator.hasFlag(2))
				return;
		}

	}

	public void advanceFrame() {
		int nextFrame = frameIndex;
		// Direction 0 steps forward, any other value backward.
		if (direction == 0) {
			nextFrame++;
		} else {
			nextFrame--;
		}
		if (nextFrame >= frameCount) {
			switch (loopMode) {
			default:
				break;

			// Bounce: with 4 frames, stepping past index 3 gives 2 and flips direction.
			case 1:
				nextFrame -= 2;
				direction = direction == 1 ? 0 : 1;
				break;

			// Wrap: 4 becomes 0, and -1 becomes frameCount - 1.
			case 2:
				nextFrame = 0;
				break;
			}
		} else if (nextFrame < 0) {
			switch (loopMode) {
			default:
				break;

			case 1:
				nextFrame += 2;
				direction = direction == 1 ? 0 : 1;
				break;

			case 2:
				nextFrame = frameCount - 1;
				break;
			}
		}
		// For any other loop mode, stepping past either end lands on frame 0.
		if (nextFrame < 0)
			nextFrame = 0;
		if (nextFrame >= frameCount)
			nextFrame = 0;
		setFrame(nextFrame);
	}

	public void removeAnimator(Animation animator) {
		animators.removeElement(animator);
		// The sprite is flagged for redraw after losing an animator.
		setVisible(true);
	}

	public void onRemove() {
	}

	public void setAlign(int alignment) {
		if (align != alignment) {
			align = alignment;
			layout();
		}
	}

	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setBounds(int x, int y, int width, int height) {
		setPosX(x);
		setPosY(y);
		setWidth(width);
		setHeight(height);
	}

	public void setFrame(int slot) {
		// Ignored until frameRect is set. Example: frameRect.y 0, dy 30, slot 3 gives source y 90.
		if (frameIndex != slot && frameRect != null) {
			frameIndex = slot;
			setSourceRect(frameRect.x + frameIndex * dx, frameRect.y + frameIndex * dy,
					frameRect.width, frameRect.height);
			setVisible(true);
		}
	}

	public void setDead(boolean flag) {
		dead = flag;
	}

	public void setDx(int delta) {
		dx = delta;
	}

	public void setDy(int delta) {
		dy = delta;
	}

	public void setSourceRect(int x, int y, int width, int height) {
		if (sourceRect == null) {
			sourceRect = new Rectangle(x, y, width, height);
			setVisible(true);
		} else if (sourceRect.x != x || sourceRect.y != y || sourceRect.width != width
				|| sourceRect.height != height) {
			sourceRect.setBounds(x, y, width, height);
			setVisible(true);
		}
	}

	public void setLoopMode(int mode) {
		loopMode = mode;
	}

	/**
	 * Unchanged values do nothing; a change re-lays out and flags a redraw.
	 */
	public void setHeight(int value) {
		if (value != bounds.height) {
			bounds.height = value;
			layout();
			setVisible(true);
		}
	}

	public void setFrameCount(int count) {
		frameCount = count;
	}

	public void setLabel(String text) {
		label = text;
	}

	public void setVisible(boolean flag) {
		visible = flag;
	}

	public void setFrameRect(int x, int y, int width, int height) {
		if (frameRect == null) {
			frameRect = new Rectangle(x, y, width, height);
			setVisible(true);
		} else if (frameRect.x != x || frameRect.y != y || frameRect.width != width
				|| frameRect.height != height) {
			frameRect.setBounds(x, y, width, height);
			setVisible(true);
		}
	}

	public void setWidth(int value) {
		if (value != bounds.width) {
			bounds.width = value;
			layout();
			setVisible(true);
		}
	}

	public void setPosX(int value) {
		if (value != position.x) {
			position.x = value;
			layout();
			setVisible(true);
		}
	}

	public void setPosY(int value) {
		if (value != position.y) {
			position.y = value;
			layout();
			setVisible(true);
		}
	}

	public void updateOriginalBounds() {
		// SpriteManager calls this after each repaint, so hasMoved compares against the last
		// painted bounds.
		originalBounds.setBounds(bounds);
	}

	// Places the bounds relative to the anchor position according to the alignment (0..8, row-major 3x3).
	public void layout() {
		switch (align) {
		default:
			break;

		case 0:
			bounds.x = position.x;
			bounds.y = position.y;
			break;

		case 1:
			bounds.x = position.x - bounds.width / 2;
			bounds.y = position.y;
			break;

		case 2:
			bounds.x = position.x - bounds.width;
			bounds.y = position.y;
			break;

		case 3:
			bounds.x = position.x;
			bounds.y = position.y - bounds.height / 2;
			break;

		case 4:
			bounds.x = position.x - bounds.width / 2;
			bounds.y = position.y - bounds.height / 2;
			break;

		case 5:
			bounds.x = position.x - bounds.width;
			bounds.y = position.y - bounds.height / 2;
			break;

		case 6:
			bounds.x = position.x;
			bounds.y = position.y - bounds.height;
			break;

		case 7:
			bounds.x = position.x - bounds.width / 2;
			bounds.y = position.y - bounds.height;
			break;

		case 8:
			bounds.x = position.x - bounds.width;
			bounds.y = position.y - bounds.height;
			break;
		}
	}

	public Vector animators;
	public SpriteManager manager;
	public Rectangle bounds;
	public Rectangle originalBounds;
	public Point position;
	public Rectangle sourceRect;
	public Rectangle frameRect;
	public int align;
	public String label;
	public int frameIndex;
	public int dx;
	public int dy;
	public int frameCount;
	public int direction;
	public int loopMode;
	/**
	 * Acts as a redraw flag; SpriteManager.paint clears it after drawing.
	 */
	public boolean visible;
	public boolean dead;
	/**
	 * Lets updateSprites run each sprite's animators once per pass.
	 */
	public boolean updated;
}
