/*
 * Wraps a Vector of points in the order they were added; get returns Object, so callers cast the
 * result back to Point.
 */
package com.belriza.game.mahjongg2;

import java.awt.Point;
import java.util.Vector;

/**
 * Growable list of points.
 */
public class PointList
{
	public Vector items = new Vector();

	public void add(Point point)
	{
		items.addElement(point);
	}

	public Object get(int index)
	{
		return items.elementAt(index);
	}

	public void clear()
	{
		items.removeAllElements();
	}
}
