/*
 * A list backed by an array that grows by a fixed step rather than by doubling. Insertion and
 * removal shift the tail in place. Lookups use ==, so an equal but distinct object is not found.
 */
package com.belriza.game.pixelpanic;

/**
 * Growable array of objects, grown in fixed steps like StringList. Lookups compare by identity.
 */
public class ObjectList {
    public Object[] items;
    public int size;
    public int growStep;

    public ObjectList() {
        this(10, 10);
    }

    public ObjectList(int capacity, int growStep) {
        items = new Object[capacity];
        this.growStep = growStep;
    }

    public void add(Object item) {
        insert(size, item);
    }

    /**
     * Index may equal size, which appends; otherwise the tail moves one place right.
     */
    public void insert(int index, Object item) {
        // An index equal to size is allowed and appends the item.
        if (index < 0 || index > size) throw new ArrayIndexOutOfBoundsException(index);
        // Growth happens before the shift so the extra slot exists. With the defaults, the 11th
        // add grows capacity from 10 to 20.
        if (size >= items.length) {
            Object[] newItems = new Object[items.length + growStep];
            System.arraycopy(items, 0, newItems, 0, items.length);
            items = newItems;
        }
        // arraycopy handles overlapping ranges, so the tail can shift right in place. With size 3,
        // inserting at 1 moves items 1–2 to 2–3.
        System.arraycopy(items, index, items, index + 1, size - index);
        items[index] = item;
        size++;
    }

    public Object get(int index) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        return items[index];
    }

    public int size() {
        return size;
    }

    /**
     * Comparison is by identity, and contains and remove inherit that.
     */
    public int indexOf(Object item) {
        for (int i = 0; i < size; i++) {
            if (items[i] == item) return i;
        }
        return -1;
    }

    public boolean contains(Object item) {
        return indexOf(item) != -1;
    }

    public Object removeAt(int index) {
        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        Object item = items[index];
        System.arraycopy(items, index + 1, items, index, size - (index + 1));
        // The freed last slot is set to null, so the array no longer holds the removed object.
        items[--size] = null;
        return item;
    }

    public void remove(Object item) {
        int index = indexOf(item);
        if (index != -1) removeAt(index);
    }

    /**
     * Only the live items are copied. Callers can loop over the copy while the list changes, as
     * Message.setState does.
     */
    public Object[] toArray() {
        Object[] copy = new Object[size];
        System.arraycopy(items, 0, copy, 0, size);
        return copy;
    }

    public void clear() {
        // References are dropped, but the current capacity is kept.
        for (int i = 0; i < size; i++) items[i] = null;
        size = 0;
    }
}
