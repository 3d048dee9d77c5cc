/*
 * Growable array list of objects. Elements live in items[0..size-1], and a full array grows by a
 * fixed growth step rather than doubling. Lookups compare with equals, and null matches only null.
 * Removal shifts later elements down and nulls the freed slot.
 */
package com.belriza.game.pharaohssolitaire;

public class ObjectList {
	public Object[] items;
	public int growth;
	public int size;

	/**
	 * The copy's capacity is exactly other.size, so its first add grows it by the default step of
	 * 10.
	 */
	public ObjectList(ObjectList other) {
		this(other.size);
		System.arraycopy(other.items, 0, this.items, 0, other.size);
		this.size = other.size;
	}

	public ObjectList(int capacity, int growth) {
		this.size = 0;
		this.items = new Object[capacity];
		this.size = 0;
		this.growth = growth;
	}

	public ObjectList(int capacity) {
		this(capacity, 10);
	}

	public ObjectList() {
		this(10, 10);
	}

	public void add(Object value) {
		this.growIfFull();
		this.items[this.size++] = value;
	}

	/**
	 * index may equal size, which appends; elements from index onward shift up one place.
	 */
	public void insert(int index, Object value) {
		if (index < 0 || index > this.size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		this.growIfFull();
		System.arraycopy(this.items, index, this.items, index + 1, this.size - index);
		this.items[index] = value;
		++this.size;
	}

	public boolean contains(Object value) {
		return this.indexOf(value) != -1;
	}

	public void ensureCapacity(int currentIndex) {
		if (currentIndex >= this.items.length) {
			Object[] newItems = new Object[this.items.length + this.growth];
			System.arraycopy(this.items, 0, newItems, 0, this.items.length);
			this.items = newItems;
		}
	}

	public Object get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return this.items[index];
	}

	public int indexOfFrom(Object value, int start) {
		int i = start;
		while (i < this.size) {
			if (this.items[i] == null ? value == null : this.items[i].equals(value)) {
				return i;
			}
			++i;
		}
		return -1;
	}

	public int indexOf(Object value) {
		return this.indexOfFrom(value, 0);
	}

	public void growIfFull() {
		if (this.size >= this.items.length) {
			Object[] newItems = new Object[this.items.length + this.growth];
			System.arraycopy(this.items, 0, newItems, 0, this.items.length);
			this.items = newItems;
		}
	}

	public void clear() {
		for (int i = 0; i < this.size; ++i) {
			this.items[i] = null;
		}
		this.size = 0;
	}

	/**
	 * Removes only the first match and returns its former index, or -1 when the value is absent.
	 */
	public int removeObject(Object value) {
		int index = this.indexOf(value);
		if (index != -1) {
			this.removeAt(index);
		}
		return index;
	}

	public Object removeAt(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		Object removed = this.items[index];
		this.items[index] = null;
		System.arraycopy(this.items, index + 1, this.items, index, this.size - (index + 1));
		--this.size;
		// Clears the end slot left behind by the shift, so the list holds no extra reference.
		this.items[this.size] = null;
		return removed;
	}

	public Object set(int index, Object value) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		Object previous = this.items[index];
		this.items[index] = value;
		return previous;
	}

	public int size() {
		return this.size;
	}

	/**
	 * Separates elements with a comma and a space, with no brackets around them.
	 */
	public String toString() {
		String result = "";
		int i = 0;
		while (i < this.size) {
			result = i != this.size - 1 ? String.valueOf(String.valueOf(result)) + this.items[i] + ", " : String.valueOf(String.valueOf(result)) + this.items[i];
			++i;
		}
		return result;
	}
}
