/*
 * Keeps points in the order they were added; get returns Object for the caller to cast, and an
 * index out of range throws.
 */
package com.belriza.game.twoofakind;

import java.awt.Point;
import java.util.Vector;

/**
 * An ordered list of points.
 */
public class PointList {
	private Vector points = new Vector();

	public Object get(int index) {
		return points.elementAt(index);
	}

	public void add(Point point) {
		points.addElement(point);
	}

	public void clear() {
		points.removeAllElements();
	}
}
