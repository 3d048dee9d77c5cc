/*
 * Keeps objects in insertion order in a Vector, allowing duplicates and nulls; contains and remove
 * compare with equals, and remove drops only the first match.
 */
package com.belriza.game.mirrormagic;

import java.util.Vector;

public class ObjectList {
    private Vector items = new Vector();

    public void add(Object o) {
        items.addElement(o);
    }

    public Object get(int index) {
        return items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.removeAllElements();
    }

    public boolean contains(Object o) {
        return items.contains(o);
    }

    public void remove(Object o) {
        items.removeElement(o);
    }
}
