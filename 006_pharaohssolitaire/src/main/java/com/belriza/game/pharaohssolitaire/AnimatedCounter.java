/*
 * Shows an integer and, on each onEnter tick, moves it toward a target by a tenth of the gap, at
 * least 1 per tick. setTarget jumps straight to a number, snapTo rolls to it, and an outside
 * setText halts the rolling until the next call to either of them.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;

public class AnimatedCounter extends TextBox {
    public int target;
    public int value;
    public boolean hideWhenZero;
    public boolean live;

    public void setHideWhenZero(boolean hide) {
        hideWhenZero = hide;
    }

    /**
     * An active counter hides while it shows zero.
     */
    public void setActive(boolean active) {
        setHideWhenZero(active);
    }

    public AnimatedCounter(String name) {
        this(0, name);
        hideWhenZero = false;
    }

    public AnimatedCounter(int initial, String name) {
        super(String.valueOf(initial), name);
        hideWhenZero = false;
        value = initial;
        target = initial;
        live = true;
    }

    public AnimatedCounter(AnimatedCounter counter) {
        super(counter);
        hideWhenZero = false;
        setTarget(counter.ensureOffsets());
    }

    public int ensureOffsets() {
        return target;
    }

    public void setTarget(int newTarget) {
        // Returns only when the counter is already live at that number; a counter frozen by
        // setText is always rewritten.
        if (live && newTarget == target) {
            return;
        }
        live = true;
        value = newTarget;
        target = newTarget;
        super.setText(String.valueOf(target));
    }

    public void onEnter() {
        int speed;
        if (!live) {
            return;
        }
        if (value < target) {
            // Example: counting from 0 toward 55 gives 5, 10, 14, 18 and so on; once the gap is
            // under 10 the step is 1, so the value lands exactly on the target.
            speed = (target - value) / 10;
            if (speed <= 0) {
                speed = 1;
            }
            value += speed;
            super.setText(String.valueOf(value));
        } else if (value > target) {
            speed = (value - target) / 10;
            if (speed <= 0) {
                speed = 1;
            }
            value -= speed;
            super.setText(String.valueOf(value));
        }
    }

    @Override
    public void draw(Graphics g) {
        if (hideWhenZero && value == 0) {
            return;
        }
        super.draw(g);
    }

    public void snapTo(int newTarget) {
        // A frozen counter jumps to the new number; a live one keeps its current value and rolls
        // there on later ticks.
        if (!live) {
            value = newTarget;
        }
        live = true;
        target = newTarget;
        if (value == target) {
            super.setText(String.valueOf(value));
        }
    }

    @Override
    public void setText(String text) {
        // Internal updates use super.setText, so they keep live set.
        live = false;
        super.setText(text);
    }
}
