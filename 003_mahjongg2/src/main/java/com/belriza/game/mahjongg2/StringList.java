/*
 * Keeps strings in an array that grows by a fixed step. add calls ensureCapacity first, which
 * swaps in an array growth slots longer once size reaches its length; size counts the used slots.
 */
package com.belriza.game.mahjongg2;

import java.util.NoSuchElementException;

public class StringList {
	public String[] items;
	public int growth;
	public int size;

	public StringList(int capacity, int growth) {
		this.size = 0;
		this.items = new String[capacity];
		this.size = 0;
		this.growth = growth;
	}

	public StringList() {
		this(10, 10);
	}

	public void addAll(StringList other) {
		int i = 0;
		while (i < other.size()) {
			this.add(other.get(i));
			++i;
		}
	}

	public void add(String value) {
		this.ensureCapacity();
		this.items[this.size++] = value;
	}

	public int capacity() {
		return this.items.length;
	}

	/**
	 * Indexes at or past size throw even when the array has room there.
	 */
	public String get(int index) {
		if (index >= this.size) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return this.items[index];
	}

	public String last() {
		if (this.size > 0) {
			return this.items[this.size - 1];
		}
		throw new NoSuchElementException();
	}

	/**
	 * With the defaults (10, 10), the eleventh add grows the array from 10 to 20 slots.
	 */
	public void ensureCapacity() {
		if (this.size >= this.items.length) {
			String[] newItems = new String[this.items.length + this.growth];
			System.arraycopy(this.items, 0, newItems, 0, this.items.length);
			this.items = newItems;
		}
	}

	/**
	 * Used slots are nulled; the array keeps its length.
	 */
	public void clear() {
		for (int i = 0; i < this.size; ++i) {
			this.items[i] = null;
		}
		this.size = 0;
	}

	public int size() {
		return this.size;
	}

	/**
	 * The separator goes only between items: ["a", "b"] with ", " gives "a, b", and an empty list
	 * gives "".
	 */
	public String join(String separator) {
		String result = "";
		int i = 0;
		while (i < this.size) {
			result = i != this.size - 1 ? String.valueOf(String.valueOf(result)) + this.items[i] + separator : String.valueOf(String.valueOf(result)) + this.items[i];
			++i;
		}
		return result;
	}

	public String toString() {
		return this.join(", ");
	}
}
