/*
 * Keeps an element's rectangle, colors and border flag, and marks the element for repaint when
 * they change. The bounds setters call invalidate() only when a coordinate differs, while the
 * color setters always call it. notifyParent() invalidates the parent when there is one.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Rectangle;

public class VisualElement extends DecoratedWidget implements PlaceableElement {
	public Rectangle bounds = new Rectangle();
	public Color background = Color.white;
	public Color foreground = Color.black;
	public boolean hasBorder = false;

	// VisualElement methods
	public void setBounds(Rectangle r) {
		// invalidate() runs before the new values are stored, so an override still sees the old
		// bounds.
		if (bounds.x != r.x || bounds.y != r.y || bounds.width != r.width || bounds.height != r.height) {
			invalidate();
		}
		bounds.setBounds(r);
	}

	public void setLocation(int x, int y) {
		if (bounds.x != x || bounds.y != y) {
			invalidate();
		}
		bounds.setLocation(x, y);
	}

	public void setX(int x) {
		if (bounds.x != x) {
			invalidate();
		}
		bounds.x = x;
	}

	public void setY(int y) {
		if (bounds.y != y) {
			invalidate();
		}
		bounds.y = y;
	}

	public void setForeground(Color c) {
		foreground = c;
		invalidate();
	}

	public void setBackground(Color c) {
		background = c;
		invalidate();
	}

	public Rectangle getBounds() {
		// Returns a copy, so changing the result does not move the element.
		return bounds.getBounds();
	}

	public int getX() {
		return bounds.x;
	}

	public int getY() {
		return bounds.y;
	}

	/** Notify the parent that we are changing.
	 */
	public void notifyParent() {
		if (parent != null) {
			parent.invalidate();
		}
	}
}
