/*
 * Waits a given number of updates, then marks itself done and, with flag 4, finishes its sprite.
 */
package com.belriza.game.mirrormagic;

public class DelayEffect extends Effect {
    public int ticks;

    public DelayEffect(Actor sprite, int ticks) {
        super(sprite);
        this.ticks = ticks;
        this.setFlags(2);
    }

    public static DelayEffect create(Actor sprite, int ticks, int flags) {
        DelayEffect effect = new DelayEffect(sprite, ticks);
        effect.addFlags(flags);
        sprite.addEffect(effect);
        return effect;
    }

    public void update() {
        // Uses post-decrement: with ticks 3, done flag 2 is set on the fourth update.
        if (this.ticks-- <= 0) {
            this.addDoneFlags(2);
            if (this.hasFlag(4)) {
                super.sprite.setDone(true);
            }
        }
    }
}
