package com.belriza.game.mirrormagic;

/// <summary>
/// Dynamically growing list of ints.
/// </summary>
public class IntList {
    // List with the actual values
    public int[] values;
    // Size of the list
    public int size = 0;
    // Number of items to grow
    public int growth;

    /**
     * A negative capacity fails at allocation. The grow amount must be positive for push to
     * succeed once the array is full.
     */
    public IntList(int capacity, int grow) {
        this.values = new int[capacity];
        this.size = 0;
        this.growth = grow;
    }

    public IntList() {
        this(10, 10);
    }

    /// <summary>
    /// Adds a value at the end of the items.
    /// </summary>
    /// <param name="value">
    /// Value that is used to push.
    /// </param>
    public void push(int value) {
        // Ensure we have enough capacity
        ensureCapacity();
        // Set the value at
        this.values[this.size++] = value;
    }

    /// <summary>
    /// Searches for an index of a particular value starting from a specified
    /// location.
    /// </summary>
    /// <param name="value">
    /// Value to find the index of.
    /// </param>
    /// <param name="from">
    /// Index to start searching from (inclusive).
    /// </param>
    /// <returns>
    /// -1 if the value was not found, the index of it if it was found.
    /// </returns>
    public int indexOfFrom(int value, int from) {
        // Searching from an index at or beyond size returns -1 without checking anything.
        for(int i = from; i < this.size; i++) {
            if(this.values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This finds the first occurrence only; duplicates later in the list are not reported.
     */
    public int indexOf(int value) {
        return indexOfFrom(value, 0);
    }

    /// <summary>
    /// Ensures that the capacity of the list is ok.
    /// </summary>
    public void ensureCapacity() {
        // Growth is linear, not doubling: the default list goes from 10 to 20 to 30 slots.
        if(size >= values.length) {
            int[] newVals = new int[this.values.length + this.growth];
            System.arraycopy(this.values, 0, newVals, 0, this.values.length);
            this.values = newVals;
        }
    }

    /// <summary>
    /// Removes the item from the specified index.
    /// </summary>
    /// <param name="index">
    /// The index to remove the item at.
    /// </param>
    /// <returns>
    /// The actual value that was removed.
    /// </returns>
    /// <exception cref="java.lang.ArrayIndexOutOfBoundsException">
    /// Thrown when the value of index is greater than or equal to the size
    /// of the list or smaller than zero.
    /// </exception>
    public int removeAt(int index) {
        // Check if index is in range of the list
        if(index >= this.size){
            // Throw an exception
            throw new ArrayIndexOutOfBoundsException(index);
        }
        // Store the value to return
        int value = this.values[index];
        // Shift back the items to remove this
        System.arraycopy(this.values, index + 1, this.values, index, this.size - (index + 1));
        // Update the size of the list
        this.size--;
        // return the actual value
        return value;
    }

    /// <summary>
    /// Gets a string representation of the list.
    /// </summary>
    /// <returns>
    /// A string containing a comma-separated list of items in the list.
    /// </returns>
    public String toString() {
        // The values are joined with ", ", for example 1, 2 and 3 give "1, 2, 3"; an empty list
        // gives "".
        String res = "";
        for(int i = 0; i < this.size; i++) {
            if(i != this.size - 1) {
                res += this.values[i] + ", ";
            } else {
                res += this.values[i];
            }
        }
        return res;
    }
}
