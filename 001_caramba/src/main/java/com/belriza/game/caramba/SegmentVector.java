package com.belriza.game.caramba;

import java.util.Vector;

/**
 * Shared storage. Subclasses insert directly into items to keep their own order.
 */
public class SegmentVector {
	/** Vector storage for the sorted segments */
	public Vector items = new Vector();

	public LineSegment getItem(int i) {
		return (LineSegment) items.elementAt(i);
	}

	public int size() {
		return items.size();
	}
}
