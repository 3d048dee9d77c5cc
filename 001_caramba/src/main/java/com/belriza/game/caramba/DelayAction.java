/*
 * Waits a number of updates, then sets pending flag 2 on each update. If active flag 4 is set, it
 * also marks its level dead.
 */
package com.belriza.game.caramba;

public class DelayAction extends Behavior {
    public int remaining;

    public static DelayAction create(Level level, int delay, int flags) {
        DelayAction ds = new DelayAction(level, delay);
        ds.addActiveFlags(flags);
        level.addBehavior(ds);

        return ds;
    }

    public DelayAction(Level level, int delay) {
        super(level);
        remaining = delay;
        setActiveFlags(2);
    }

    public void update() {
        // The decrement happens after the test. With delay 3, updates see 3, 2, 1, 0, so the
        // fourth update fires, and every later one fires too.
        if(remaining-- <= 0) {
            addPendingFlags(2);
            if(hasActiveFlag(4)) {
                level.setDead(true);
            }
        }
    }
}
