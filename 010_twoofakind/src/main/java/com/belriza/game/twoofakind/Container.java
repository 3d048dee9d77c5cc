package com.belriza.game.twoofakind;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A board of items painted into a GameContext screen. Each frame update advances the items'
 * animations and drops the removed ones; painting is done by the subclass.
 */
public class Container {
	public Vector items = new Vector();
	private GameContext screen;
	private boolean debugOverlay;
	private boolean debugGrid;

	public Container(GameContext screen) {
		this.screen = screen;
	}

	public GameContext getScreen() {
		return screen;
	}

	public int getWidth() {
		return screen.getWidth();
	}

	public int getHeight() {
		return screen.getHeight();
	}

	public void add(BoardItem item) {
		if (item != null && !items.contains(item)) {
			items.addElement(item);
			item.setChanged(true);
		}
	}

	public void remove(BoardItem item) {
		if (item != null && items.removeElement(item)) {
			screen.addArea(item.getBounds(), true);
			screen.addArea(item.getOldBounds(), true);
		}
	}

	/** The first component of that name that is not removed, or null. */
	public Component findByName(String name) {
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			if (item instanceof Component && !((Component) item).isDisposed() && name.equals(((Component) item).getName())) {
				return (Component) item;
			}
		}
		return null;
	}

	/** Shown, and either changed or lying in a dirty area. */
	public boolean needsPaint(BoardItem item) {
		if (item.isHidden()) {
			return false;
		}
		Rectangle r = item.getBounds();
		return item.isChanged() || screen.intersects(r.x, r.y, r.width, r.height);
	}

	/**
	 * Makes the whole of every shown item that lies partly in a dirty area dirty too, so that an
	 * item painted whole is painted over the background, not over its last frame.
	 */
	public void expandAreas() {
		for (int i = 0; i < items.size(); i++) {
			BoardItem item = (BoardItem) items.elementAt(i);
			Rectangle r = item.getBounds();
			if (!item.isHidden() && screen.intersects(r.x, r.y, r.width, r.height)) {
				screen.addArea(r, true);
			}
		}
	}

	/** This board holds no nested boards. */
	public void paintChildren(Graphics g) {
	}

	/** Debug drawing over the board: item outlines and a 50-pixel grid. */
	public void paintForeground(Graphics g) {
		if (debugGrid) {
			g.setColor(Color.gray);
			for (int x = 0; x < getWidth(); x += 50) {
				g.drawLine(x, 0, x, getHeight());
			}
			for (int y = 0; y < getHeight(); y += 50) {
				g.drawLine(0, y, getWidth(), y);
			}
		}
		if (debugOverlay) {
			g.setColor(Color.magenta);
			for (int i = 0; i < items.size(); i++) {
				Rectangle r = ((BoardItem) items.elementAt(i)).getBounds();
				g.drawRect(r.x, r.y, r.width, r.height);
			}
		}
	}

	public void update() {
		Object[] list = new Object[items.size()];
		items.copyInto(list);
		for (int i = 0; i < list.length; i++) {
			BoardItem item = (BoardItem) list[i];
			item.stepAnimations();
			if (item instanceof Component) {
				((Component) item).animate();
				if (((Component) item).isDisposed()) {
					remove(item);
				}
			}
		}
	}

	public void setFullRepaint(boolean full) {
		if (full) {
			screen.invalidateAll();
		}
	}

	public void setDirty(boolean dirty) {
		setFullRepaint(dirty);
	}

	public boolean isDebugOverlay() {
		return debugOverlay;
	}

	public void setDebugOverlay(boolean debugOverlay) {
		this.debugOverlay = debugOverlay;
		screen.invalidateAll();
	}

	public boolean isDebugGrid() {
		return debugGrid;
	}

	public void setDebugGrid(boolean debugGrid) {
		this.debugGrid = debugGrid;
		screen.invalidateAll();
	}

	public String getDebugInfo() {
		return "items: " + items.size() + ", size: " + getWidth() + "x" + getHeight();
	}

	public int getAnimatorCount() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			count += ((BoardItem) items.elementAt(i)).getAnimationCount();
		}
		return count;
	}
}
