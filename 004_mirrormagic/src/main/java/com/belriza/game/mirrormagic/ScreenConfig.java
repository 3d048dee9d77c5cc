/*
 * Gives ElementShape fade-named controls: fadeIn and fadeOut start its in and out runs, and both
 * update methods advance it one step in the same way. The mode is only stored.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;

/**
 * A fade of the whole screen to or from one colour.
 */
public class ScreenConfig extends ElementShape {
    public int mode;

    public ScreenConfig(Color color, int width, int height, int steps) {
        super(color, width, height, steps);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void fadeIn() {
        startIn();
    }

    public void fadeOut() {
        startOut();
    }

    public void updateFadeIn() {
        advance();
    }

    public void updateFadeOut() {
        advance();
    }
}
