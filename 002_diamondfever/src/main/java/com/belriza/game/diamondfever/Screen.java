package com.belriza.game.diamondfever;

import java.awt.Graphics;

/**
 * What the applet shows: it renders the current frame on each paint and steps on each game-loop
 * update.
 */
public class Screen extends GameObject {

    /** Per-render hook: draws the frame. */
    public void render(Graphics g) {
    }

    /** Per-tick hook: the update step. */
    public void stateChanged() {
    }
}
