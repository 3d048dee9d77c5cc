package com.belriza.game.caramba;

/**
 * A list of segments sorted by their minimum Y, largest first, that also
 * tracks the smallest minimum Y and the largest maximum Y added.
 */
public class ScanlineList extends SegmentVector {
	public int maxValue;
	public int minValue;

	/**
	 * The extreme starting values mark an empty list: getMin is greater than getMax until
	 * something is added.
	 */
	public ScanlineList() {
		// Initialize the list to the default empty state
		this.minValue = Integer.MAX_VALUE;
		this.maxValue = Integer.MIN_VALUE;
	}

	/**
	 * Adds the specified segment at the correct location within the sorted set.
	 * 
	 * @param segment
	 *            the segment to add
	 */
	public void add(LineSegment segment) {
		// Update the min and max values for this list
		this.minValue = Math.min(segment.minY(), this.minValue);
		this.maxValue = Math.max(segment.maxY(), this.maxValue);

		// Calculate the correct position for the item
		int indexOfMin;
		// Stops at the first item whose minY is not greater, so the order is descending and equal
		// minY values go before existing ones. Example: [9,5,2] plus 5 gives [9,new 5,5,2].
		for (indexOfMin = 0; indexOfMin < this.size()
				&& segment.minY() < this.getItem(indexOfMin).minY(); indexOfMin++) {
		}

		// Insert correctly into the segment list
		super.items.insertElementAt(segment, indexOfMin);
	}

	/**
	 * Returns the current maximum Y value of any segments in the list.
	 * 
	 * @return current maximum Y Value
	 */
	public int getMax() {
		return this.maxValue;
	}

	/**
	 * Returns the current minimum Y value of any segments in the list.
	 * 
	 * @return current minimum Y Value
	 */
	public int getMin() {
		return this.minValue;
	}

	/**
	 * Removes and returns the last element if its minimum Y equals the given
	 * value
	 */
	public LineSegment removeIfEndsAt(int yMax) {
		// Compares the minY of the last item, which is the smallest. Call repeatedly to take every
		// segment starting at one row. minValue and maxValue are not recomputed.
		if (this.size() == 0)
			return null;
		LineSegment candidate = getItem(size() - 1);
		if (candidate.minY() == yMax) {
			super.items.removeElementAt(this.size() - 1);
			return candidate;
		}
		return null;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Printed from last to first, so in increasing minY.
		for (int i = this.size() - 1; i >= 0; i--) {
			sb.append(this.getItem(i));
			sb.append("\n");
		}
		return sb.toString();
	}
} // class ScanlineList
