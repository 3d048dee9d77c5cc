package com.belriza.game.pharaohssolitaire;

/**
 * Growable list of ints; EventQueue keeps the held key codes in it.
 */
public class IntList {
	public int[] items;
	public int count = 0;
	public int growBy;

	public IntList() {
		this(10, 10);
	}

	public IntList(int capacity, int growBy) {
		items = new int[capacity];
		count = 0;
		this.growBy = growBy;
	}

	public void add(int value) {
		ensureCapacity();
		items[count++] = value;
	}

	public int size() {
		return count;
	}

	/**
	 * @return the first index holding value, or -1
	 */
	public int indexOf(int value) {
		for (int i = 0; i < count; i++) {
			if (items[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes the entry at index; later entries move down by one.
	 */
	public int removeAt(int index) {
		int value = items[index];
		System.arraycopy(items, index + 1, items, index, count - index - 1);
		count--;
		return value;
	}

	public void ensureCapacity() {
		if (count >= items.length) {
			int[] newItems = new int[items.length + growBy];
			System.arraycopy(items, 0, newItems, 0, items.length);
			items = newItems;
		}
	}
}
