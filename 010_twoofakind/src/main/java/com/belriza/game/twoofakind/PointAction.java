/*
 * A one-step action that passes its x and y to the board's setupDeck and finishes at once; the
 * no-argument form uses 1 and 0.
 */
package com.belriza.game.twoofakind;

public class PointAction extends Action {

    public int x;
    public int y;

    public PointAction(int x, int y) {
        looping = false;
        active = false;

        this.x = x;
        this.y = y;
    }

    public PointAction() {
        this(1, 0);
    }

    public void run(int subState) {
        manager.setupDeck(x, y);
        state = 2;
    }

}
