/*
 * Stores strings in an array that grows by a fixed step, with size counting the slots in use and
 * every slot past size kept null by removal and clear. Items keep insertion order, removal shifts
 * later items down by one, and join builds one separated string from them.
 */
package com.belriza.game.pixelpanic;

public class StringList {

    public String[] items;
    public int size = 0;
    /**
     * With a step of 0, a full list is copied to an array of the same length and the next add
     * throws ArrayIndexOutOfBoundsException.
     */
    public int growStep;

    public StringList() {
        this(10, 10);
    }

    public StringList(int capacity, int growStep) {
        items = new String[capacity];
        size = 0;
        this.growStep = growStep;
    }

    public String getItem(int index) {

        // Only the upper bound is checked; a negative index still throws when the array is
        // accessed.
        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        return items[index];
    }

    public void add(String item) {

        ensureCapacity();
        items[size++] = item;
    }

    public String removeAt(int index) {

        if (index >= size) throw new ArrayIndexOutOfBoundsException(index);
        String item = items[index];
        items[index] = null;
        // With size 5 and index 1, the three items at 2..4 move to 1..3, and the old last slot is
        // then nulled.
        System.arraycopy(items, index + 1, items, index, size - (index + 1));
        size--;
        items[size] = null;
        return item;
    }

    public void clear() {

        for (int i = 0; i < size; i++) {
            items[i] = null;
        }
        size = 0;
    }

    public int capacity() { return items.length; }

    public int getSize() { return size; }

    public String toString() { return join(", "); }

    public String join(String separator) {

        String result = "";
        for (int i = 0; i < size; i++) {
            // A separator follows every item but the last: "a", "b", "c" with ", " give "a, b, c";
            // an empty list gives "", and a null item appears as "null".
            if (i != size - 1) {
                result = new StringBuffer(result).append(items[i]).append(separator).toString();
            }
            else {
                result = result.concat(String.valueOf(items[i]));
            }
        }
        return result;
    }

    public void ensureCapacity() {

        // Called before each add, so growing by one step is always enough room for that single
        // item.
        if (size >= items.length) {
            String[] newItems = new String[items.length + growStep];
            System.arraycopy(items, 0, newItems, 0, items.length);
            items = newItems;
        }
    }
}
