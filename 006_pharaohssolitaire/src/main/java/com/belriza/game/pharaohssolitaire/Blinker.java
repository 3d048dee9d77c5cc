/*
 * Alternates the parent between enabled and disabled: each onEnter call adds one to counter, and
 * the parent flips and is repainted once counter reaches onTicks while enabled or offTicks while
 * disabled.
 */
package com.belriza.game.pharaohssolitaire;

/**
 * Toggles the enabled status of an element based on a timer.
 */
public class Blinker extends GameNode {
    public int offTicks;
    public int onTicks;
    public int counter;

    public Blinker(int onFrames, int offFrames) {
        this.onTicks = onFrames;
        this.offTicks = offFrames;
    }

    public void onEnter() {
        counter++;
        // With onTicks 3 and offTicks 2, the parent is disabled on the third call and enabled
        // again two calls later, a five-call cycle.
        if (getParent().isEnabled() && counter >= this.onTicks) {
            counter = 0;
            if (getParent() != null) {
                getParent().setEnabled(false);
                getParent().markNeedsPaint();
            }
        } else {
            if (!getParent().isEnabled() && counter >= this.offTicks) {
                counter = 0;
                if (getParent() != null) {
                    getParent().setEnabled(true);
                    getParent().markNeedsPaint();
                }
            }
        }
    }
}
