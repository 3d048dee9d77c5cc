package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.util.Vector;

/**
 * A node of a screen: painted in zOrder, ticked with the game clock, holding child nodes that
 * work on it (movers, blinkers). A node that is selected is done and leaves its parent on the
 * next tick. Invalidating a node asks its screen to paint again.
 */
public class UiNode {
	public int zOrder;
	public boolean dirty = true;
	public boolean enabled = true;
	public boolean selected;
	public UiNode parent;
	public Vector children = new Vector();

	public void setZOrder(int z) {
		zOrder = z;
	}

	public void invalidate() {
		dirty = true;
		if (parent != null) {
			parent.invalidate();
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public UiNode getParent() {
		return parent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public void addChild(UiNode node) {
		if (!children.contains(node)) {
			node.parent = this;
			node.selected = false;
			children.addElement(node);
		}
	}

	/** One tick: the children tick, and those that are done leave. */
	public void tick() {
		UiNode[] list = new UiNode[children.size()];
		children.copyInto(list);
		for (int i = 0; i < list.length; i++) {
			list[i].tick();
			if (list[i].selected) {
				children.removeElement(list[i]);
				list[i].parent = null;
			}
		}
	}

	public void paint(Graphics g) {
	}
}
