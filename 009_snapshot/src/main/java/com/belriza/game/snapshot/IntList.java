package com.belriza.game.snapshot;

/**
 * Simple list of raw ints.
 */
public class IntList {

    /** Storage. */
    public int[] items;

    /** Number of ints in use. */
    public int size = 0;

    /** Number of ints to grow by whenever reached capacity. */
    public int growByInts;

    /**
     * Creates a list with given initial and min capacity.
     *
     * @param initialCapacity the number of ints to allocate as opposed to reallocate when adding
     * @param minCapacity     the minimum number of ints to increase list memory by if reallocing
     */
    public IntList(int initialCapacity, int minCapacity) {
        items  = new int[initialCapacity];
        size   = 0;
        growByInts = minCapacity;
    }

    /**
     * Creates a list with default settings of 10 initial and 10 min capacity.
     */
    public IntList() {
        this(10, 10);
    }

    /**
     * Adds an int to the end of the list.
     *
     * @param value the value to add
     */
    public void add(int value) {
        ensureCapacity();
        items[size++] = value;
    }

    /**
     * Removes and returns the int at the given index.
     *
     * @param index index to remove
     * @return the stored int value
     */
    public int removeAt(int index) {
        // Only the upper bound is checked; a negative index fails on the array access below.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        final int retVal = items[index];
        // Shifts the tail left by one: with size 5, removing index 1 moves 3 ints.
        System.arraycopy(items, index + 1, items, index, size - (index + 1));
        size--;

        return retVal;
    }

    /**
     * Gets the index of e in this list.
     *
     * @param e e to find
     * @return index of the first matching element, otherwise -1
     */
    public int indexOf(int e) {
        return indexOf(e, 0);
    }

    /**
     * Gets the index of e in this list starting from fromIndex.
     *
     * @param e         e to find
     * @param fromIndex index in the list to start at
     * @return index of the first matching element, otherwise -1
     */
    public int indexOf(int e, int fromIndex) {
        // A negative fromIndex throws on the array access.
        for (int i = fromIndex; i < size; i++) {
            if (items[i] == e) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Gets the number of ints in the list.
     *
     * @return number of ints
     */
    public int size() {
        return size;
    }

    /**
     * Creates a string representation.
     *
     * @return a comma-separated list ala "num1, num2, ..."
     */
    public String toString() {
        // An empty list gives "".
        String retVal = "";

        for (int i = 0; i < size; i++) {
            if (i != (size - 1)) {
                retVal += items[i] + ", ";
            } else {
                retVal += "" + items[i];
            }
        }

        return retVal;
    }

    /**
     * Copies all the ints into the specified array object.
     *
     * @param array the array to copy the data into
     */
    public void copyTo(int[] array) {
        // The target must hold at least size ints; its slots past size are left untouched.
        System.arraycopy(items, 0, array, 0, size);
    }

    /**
     * Returns all the ints in an array.
     *
     * @return the integers in the list
     */
    public int[] toArray() {
        int[] array = new int[size()];

        copyTo(array);

        return array;
    }

    /**
     * Grow the list if capacity has been reached.
     */
    public void ensureCapacity() {
        // Grows by a fixed growByInts, not by doubling: 10 becomes 20, then 30. With growByInts 0
        // a full list stays full, and add throws.
        if (size >= items.length) {
            int[] bigger = new int[items.length + growByInts];
            System.arraycopy(items, 0, bigger, 0, items.length);
            items = bigger;
        }
    }
}
