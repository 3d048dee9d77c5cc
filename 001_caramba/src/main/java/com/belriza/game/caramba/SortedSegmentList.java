package com.belriza.game.caramba;

/**
 * A list of LineSegments that can be kept in order while inserting new segments
 * in place.
 */
public class SortedSegmentList extends SegmentVector {
	/**
	 * Adds the segment to the list, keeping it sorted by the value of each
	 * segment at the given coordinate plus one half, smallest first.
	 * 
	 * @param segment
	 *            the segment to insert
	 * @param x
	 *            the current coordinate of the scanline
	 */
	public void insertSorted(LineSegment segment, int x) {
		// Segments are compared at coordinate plus 0.5. A new segment goes before existing ones
		// with an equal value.
		float compare = segment.evaluate((float) x + 0.5F);

		// Find index in which it belongs
		int insert;
		for (insert = 0; insert < this.size()
				&& this.getItem(insert).evaluate((float) x + 0.5F) < compare; insert++) {
		}

		// Insert
		items.insertElementAt(segment, insert);
	}

	/**
	 * Removes all segments whose max Y equals the given value.
	 * 
	 * @param maxY
	 *            the max Y to look for
	 */
	public void removeByMaxY(int maxY) {
		// Scan the list backwards from the last edge
		for (int i = this.size() - 1; i >= 0; i--) {
			if (this.getItem(i).maxY() == maxY)
				items.removeElementAt(i); // remove
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.size(); i++) {
			LineSegment seg = this.getItem(i);
			sb.append(seg);
			sb.append("\n");
		}
		return sb.toString();
	}
} // class SortedSegmentList
