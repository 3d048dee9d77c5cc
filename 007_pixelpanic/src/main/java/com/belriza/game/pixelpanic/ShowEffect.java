package com.belriza.game.pixelpanic;

/**
 * Lasts the given number of ticks, then is done (delivering its callback) and, when asked, finishes
 * its parent too.
 */
public class ShowEffect extends Effect {
    private int ticksLeft;

    public ShowEffect(int duration) {
        this(duration, false);
    }

    public ShowEffect(int duration, boolean finishParent) {
        ticksLeft = duration;
        this.finishParent = finishParent;
    }

    public void update() {
        if (--ticksLeft <= 0) {
            setDone(true);
            if (finishParent && getParent() != null) {
                getParent().setDone(true);
            }
        }
    }
}
