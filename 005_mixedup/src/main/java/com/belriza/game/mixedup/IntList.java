/*
 * Growable list of ints. add() enlarges the backing array by growBy slots whenever it is full, and
 * count marks how many leading slots hold values. toArray() returns a copy trimmed to count.
 */
package com.belriza.game.mixedup;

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
	
	public String toString() {
		String str = "";
		for (int i = 0; i < count; i++) {
			// Only the last item has no separator after it, giving "1, 2, 3".
			str = i != count - 1 ? str + items[i] + ", " : str + items[i];
		}
		return str;
	}
	
	public void copyTo(int[] items) {
		System.arraycopy(this.items, 0, items, 0, count);
	}
	
	public int[] toArray() {
		int[] items = new int[size()];
		copyTo(items);
		return items;
	}
	
	public void ensureCapacity() {
		if (count >= items.length) {
			int[] newItems = new int[items.length + growBy];
			System.arraycopy(items, 0, newItems, 0, items.length);
			items = newItems;
		}		
	}	
}
