/*
 * Base for per-frame animations tied to an owner sprite. flags holds options chosen when the
 * animation is made, and doneFlags collects status bits that update raises. update does nothing
 * here, and subclasses use the lerp and smoothstep helpers.
 */
package com.belriza.game.mahjongg2;

public class Animation {
    public Sprite owner;
    public int flags;
    public int doneFlags;

    public Animation(Sprite sprite) {
        owner = sprite;
    }

    public boolean hasFlag(int mask) {
        return (flags & mask) != 0;
    }

    public boolean hasDoneFlag(int mask) {
        return (doneFlags & mask) != 0;
    }

    public float lerp(double from, double to, float t) {
        return (float)(from + (double)t * (to - from));
    }

    public void update() {
    }

    public void setFlags(int value) {
        flags = value;
    }

    /**
     * Eases t in the range 0 to 1 as 3t² - 2t³, so 0.25 maps to 0.15625 and 0.5 stays 0.5.
     */
    public float smoothstep(float t) {
        return t * t * (3F - t - t);
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void addDoneFlag(int flag) {
        doneFlags |= flag;
    }
}
