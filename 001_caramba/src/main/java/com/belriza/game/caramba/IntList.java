/*
 * Keeps ints in an array that may be longer than the list; only the first size slots count, add
 * grows the array by a fixed step when it is full, and removeAt shifts later items down to close
 * the gap.
 */
package com.belriza.game.caramba;

/**
 * Simple int list of expandable size.
 */
public class IntList {
	public int growth;
	public int[] items;
	public int size = 0;

	/**
	 * @param initialCapacity
	 *            initial capacity of this collection
	 */
	public IntList(int initialCapacity, int growth) {
		this.items = new int[initialCapacity];
		size = 0;
		this.growth = growth;
	}

	public IntList() {
		this(10, 10);
	}

	public void add(int i) {
		ensureCapacity();
		items[size++] = i;
	}

	public boolean contains(int i) {
		return indexOf(i) != -1;
	}

	public int get(int idx) {
		if (idx >= size) {
			throw new ArrayIndexOutOfBoundsException(idx);
		}
		return items[idx];

	}

	public int indexOfFrom(int i, int fromIndex) {
		for (int j = fromIndex; j < size; j++) {
			if (items[j] == i) {
				return j;
			}
		}
		return -1;
	}

	public int indexOf(int i) {
		return indexOfFrom(i, 0);
	}

	public void ensureCapacity() {
		// Expand capacity if required
		if (size >= items.length) {
			// The array grows by growth slots, not by a factor: with the defaults of 10 and 10,
			// the eleventh add makes an array of 20, while a growth of 0 leaves a full array
			// unchanged.
			int[] newItems = new int[items.length + growth];
			System.arraycopy(items, 0, newItems, 0, items.length);
			items = newItems;
		}
	}

	public void clear() {
		size = 0;
	}

	public int removeAt(int idx) {
		if (idx >= size) {
			throw new ArrayIndexOutOfBoundsException(idx);
		}
		int oldItem = items[idx];
		// Moves the size-idx-1 items after idx one slot left; for example, size 4 and idx 1 copy
		// items 2..3 into slots 1..2.
		System.arraycopy(items, idx + 1, items, idx, size - idx - 1);
		size--;
		return oldItem;
	}

	public int getSize() {
		return size;
	}

	public String toString() {
		String text = "";
		for (int i = 0; i < size; i++) {
			if (i != size - 1) {
				text += items[i] + ", ";
			} else {
				text += items[i];
			}
		}
		return text;
	}
}
