package com.belriza.game.twoofakind;

import java.awt.Rectangle;

/**
 * A board item that paints itself into the board's buffer: an image with an optional mask, shown
 * with an alpha. Painting runs paintTo, paint, draw(Bitmap), draw(Bitmap, x, y); subclasses
 * override the step they change.
 */
public class Component extends BoardItem {
	protected Container parent;
	public Bitmap image;
	public Bitmap mask;
	/** Shown through the mask when there is no image (a hover frame, for example). */
	public Bitmap fallbackImage;
	/** The part of the image that is shown, or null for all of it. */
	public Rectangle source;
	public int alpha = 0xFF;
	protected int textAlpha = 0xFF;
	protected String name = "";
	protected boolean removed;
	protected int frameCount;
	protected int minHeight;

	public Component(Container parent) {
		this.parent = parent;
	}

	public Component(Container parent, int x, int y, int width, int height) {
		this(parent);
		setBounds(x, y, width, height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		if (this.width != width) {
			changed = true;
		}
		this.width = width;
	}

	public void setHeight(int height) {
		if (this.height != height) {
			changed = true;
		}
		this.height = height;
	}

	public void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	public void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}

	public void setBounds(int x, int y, int width, int height) {
		setPosition(x, y);
		setSize(width, height);
	}

	public Rectangle getArea() {
		return new Rectangle(x, y, width, height);
	}

	public boolean hitTest(int px, int py) {
		return !hidden && getBounds().contains(px, py);
	}

	public void setDirty(boolean dirty) {
		setChanged(dirty);
	}

	public void invalidate(boolean dirty) {
		setChanged(dirty);
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		alpha = Math.max(0, Math.min(0xFF, alpha));
		if (this.alpha != alpha) {
			changed = true;
		}
		this.alpha = alpha;
	}

	/** The text's own alpha scaled by the component's alpha. */
	public int getTextAlpha() {
		return textAlpha * alpha / 0xFF;
	}

	public void setTextAlpha(int textAlpha) {
		if (this.textAlpha != textAlpha) {
			changed = true;
		}
		this.textAlpha = textAlpha;
	}

	public int getOpacity() {
		return alpha;
	}

	/** 1: the image's own alpha counts when it is drawn scaled. */
	public int getDrawMode() {
		return 1;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
		changed = true;
	}

	public void setMask(Bitmap mask) {
		this.mask = mask;
		changed = true;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDisposed() {
		return removed;
	}

	/** A removed component leaves its board on the board's next update. */
	public void setRemoved(boolean removed) {
		this.removed = removed;
		changed = true;
	}

	protected void takeAway() {
		setRemoved(true);
	}

	/** Selects frame index of an image whose frames are stacked vertically. */
	public void setImageIndex(int index) {
		if (frameCount > 0 && image != null) {
			source = new Rectangle(0, index * (image.height / frameCount), image.width, image.height / frameCount);
			changed = true;
		}
	}

	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public void setFrame(int index) {
		setImageIndex(index);
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setNormalImage(Bitmap image) {
		setImage(image);
	}

	public void setHoverImage(Bitmap image) {
		fallbackImage = image;
	}

	/** Per-frame change of the component's look; nothing by default. */
	public void animate() {
	}

	/**
	 * Paints the component unless it is hidden or removed. A changed component may have new
	 * bounds after painting (a label lays out its text then), so those are shown too.
	 */
	public void paintTo(Bitmap target) {
		if (!hidden && !removed) {
			boolean wasChanged = isChanged();
			paint(target);
			if (wasChanged && parent != null) {
				parent.getScreen().addArea(getBounds(), true);
			}
		}
	}

	public void paint(Bitmap target) {
		draw(target);
	}

	public void draw(Bitmap target) {
		draw(target, getX(), getY());
	}

	public void draw(Bitmap target, int x, int y) {
		Bitmap img = image != null ? image : fallbackImage;
		if (img == null) {
			return;
		}
		int sx = source != null ? source.x : 0;
		int sy = source != null ? source.y : 0;
		int sw = source != null ? source.width : Math.min(width, img.width);
		int sh = source != null ? source.height : Math.min(height, img.height);
		BitmapOps.drawMaskedAlpha(img, sx, sy, sw, sh, target, x, y, mask, alpha);
	}
}
