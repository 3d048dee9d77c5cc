/*
 * Base class for per-update sprite effects. flags and doneFlags are separate bit sets that
 * subclasses test and add to, and update is a no-op hook that subclasses override.
 */
package com.belriza.game.mirrormagic;

public class Effect {
    public Actor sprite;
    public int flags;
    public int doneFlags;

    public Effect(Actor sprite) {
        this.sprite = sprite;
    }

    public boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public boolean hasDoneFlag(int flag) {
        return (this.doneFlags & flag) != 0;
    }

    public float lerp(double a, double b, float amount) {
        return (float)(a + amount * (b - a));
    }

    public void update() {
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Hermite ease 3x² - 2x³ on the range 0 to 1; for example, 0.25 gives 0.15625.
     */
    public float smoothstep(float x) {
        return x * x * (3 - x - x);
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public void addDoneFlags(int flags) {
        this.doneFlags |= flags;
    }
}
