package com.belriza.game.snapshot;

import java.util.Random;

/**
 * An abstraction for the playing card board.
 */
public class CardBoard {

    // a random generator for use in board randomization
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Row-major: cell (x, y) is at y * columnCount + x. An x past the last column reaches the
     * next row without an error.
     */
    private int[] values = new int[Config.columnCount * Config.rowCount];

    private boolean[] covered	= new boolean[Config.columnCount * Config.rowCount];

    // whether a card may currently be picked
    private boolean[] available	= new boolean[Config.columnCount * Config.rowCount];

    /** Creates a new card board. */
    public CardBoard() {
        // initialize the board  with two of each number
        int cardSet = 0;
        // Fills 0,0,1,1,2,2,... Each value appears twice only when the cell count is even; 16
        // cells give 0 to 7.
        for (int i = 0; i < values.length; i++) {
            // since we know there's two of each number,
            // going down the board can just do an increment on the count
            values[i] = cardSet/2; // 2 of each card per set
            covered[i] = true;
            available[i] = true;
            cardSet++;
        }
    }

    /**
     * Shuffle the cards.
     */
    public void shuffle() {
        // Makes 2n random swaps over n cells. A swap can pick the same cell twice and change
        // nothing.
        for (int i = 0; i < values.length*2; i++) {
            // get two random board positions
            int cardPos1 = (int)(random.nextFloat() * values.length);
            // nextFloat is below 1.0, so positions stay within 0 to length-1.
            int cardPos2 = (int)(random.nextFloat() * values.length);

            // swap the two cards
            int temp = values[cardPos1];

            values[cardPos1] = values[cardPos2];

            values[cardPos2] = temp;
        }
    }

    /** Resets the board covered and available states to their initial visual states at game start. */
    public void reset() {
        // Values keep their positions; shuffle deals a new layout.
        for (int i = 0; i < values.length; i++) {
            covered[i] = true;
            available[i] = true;
        }
    }

    /**
     * Returns the value at x,y of the given card board.
     *
     * @param x zero based column index
     * @param y zero based row index
     * @return the int contained in that position
     */
    public int valueAt(int x, int y) {
        return values[(y * Config.columnCount) + x];
    }

    /**
     * Marks the selected card as uncovered.
     *
     * @param x zero based column index
     * @param y zero based row index
     */
    public void uncover(int x, int y) {
        covered[ (y * Config.columnCount) + x] = false;
    }

    /**
     * Returns a boolean representing the covered state of the selected index in the board.
     *
     * @param x zero based column index
     * @param y zero based row index
     * @return true if the card at the selected index is covered
     */
    public boolean isCovered(int x, int y) {
        return covered[ (y * Config.columnCount) + x];
    }

    /**
     * Marks the selected card as available for selection or not.
     *
     * @param x zero based column index
     * @param y zero based row index
     * @param isAvailable isAvailable state to display on UI and record for game logic
     */
    public void setAvailable(int x, int y, boolean isAvailable) {
        available[(y * Config.columnCount) + x] = isAvailable;
    }

    /**
     * Returns a boolean representing if the selected card is available in the board.
     *
     * @param x zero based column index
     * @param y zero based row index
     * @return true if the selected card at this index is available
     */
    public boolean isAvailable(int x, int y) {
        return available[ (y * Config.columnCount) + x];
    }

    /**
     * Indicates if all the cards are uncovered.
     *
     * @return true if all cards are uncovered
     */
    public boolean isAllCovered() {
        // True only when no cell is still covered, that is, every card is uncovered.
        boolean allCovered = true;
        for (int i = 0; i < values.length; i++) {
            if (covered[i] == true) {
                allCovered = false;
                break;
            }
        }
        return allCovered;
    }
}
