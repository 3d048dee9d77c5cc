/*
 * Waits a given number of update calls, then on each later call raises done flag 2 and kills the
 * owner if flag 4 is set. With delay 3, three calls return early and the fourth raises the flag.
 */
package com.belriza.game.mahjongg2;

public class TimedAction extends Animation {
    public int remaining;

    public TimedAction(Sprite sprite, int delay) {
        super(sprite);
        remaining = delay;
        setFlags(2);
    }

    public static TimedAction add(Sprite sprite, int delay, int flags) {
        TimedAction action = new TimedAction(sprite, delay);
        // Adds to the preset flag 2 instead of replacing it, unlike EasedMove.create.
        action.addFlag(flags);
        sprite.addAnimator(action);
        return action;
    }

    public void update() {
        if (remaining-- > 0) {
            return;
        }
        addDoneFlag(2);
        if (hasFlag(4)) {
            owner.setDead(true);
        }
    }
}
