/*
 * Holds lines in an array with a count of those in use; the slots beyond the count stay unused.
 */
package com.belriza.game.diamondfever;

/**
 * Growable list of text lines. Capacity grows in steps of ten.
 */
public class TextLines {
    private String[] lines = new String[10];
    private int count = 0;

    public void add(String line) {
        // A full array grows by ten slots, so the eleventh add makes a capacity of 20.
        if (count >= lines.length) {
            String[] grown = new String[lines.length + 10];
            System.arraycopy(lines, 0, grown, 0, lines.length);
            lines = grown;
        }
        lines[count++] = line;
    }

    public String getLine(int index) {
        // The check is against count, not capacity, so an unused slot also throws.
        if (index >= count) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return lines[index];
    }

    public int lineCount() {
        return count;
    }

    public int capacity() {
        return lines.length;
    }

    public void clear() {
        // Clearing nulls the used slots but keeps the grown capacity.
        for (int i = 0; i < count; i++) {
            lines[i] = null;
        }
        count = 0;
    }
}
