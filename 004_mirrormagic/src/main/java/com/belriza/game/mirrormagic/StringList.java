/*
 * Keeps strings in insertion order in a Vector.
 */
package com.belriza.game.mirrormagic;

import java.util.Vector;

public class StringList {
    private Vector items = new Vector();

    public void add(String s) {
        items.addElement(s);
    }

    public String get(int index) {
        return (String) items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.removeAllElements();
    }

    public void addAll(StringList other) {
        for (int i = 0; i < other.size(); i++) {
            add(other.get(i));
        }
    }

    /**
     * Throws NoSuchElementException when the list is empty.
     */
    public String getLast() {
        return (String) items.lastElement();
    }
}
