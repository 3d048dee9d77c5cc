/*
 * Holds strings in the order they are added, in a Vector, and reads them back by index or as the
 * last one; getLast throws NoSuchElementException when the list is empty.
 */
package com.belriza.game.twoofakind;

import java.util.Vector;

/**
 * An ordered list of text lines.
 */
public class TextLines {
	private Vector lines = new Vector();

	public int size() {
		return lines.size();
	}

	public String get(int index) {
		return (String) lines.elementAt(index);
	}

	public String getLast() {
		return (String) lines.lastElement();
	}

	public void add(String line) {
		lines.addElement(line);
	}

	public void addAll(TextLines other) {
		for (int i = 0; i < other.size(); i++) {
			add(other.get(i));
		}
	}

	public void clear() {
		lines.removeAllElements();
	}
}
