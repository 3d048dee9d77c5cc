/*
 * Shows an integer as text that runs toward a target: each step closes a tenth of the gap, at
 * least 1, and redraws through the parent's setText, because the overriding setText here ignores
 * every call.
 */
package com.belriza.game.snapshot;

public class AnimatedCounter extends MessageBox {
    public Counter valueTracker;
    public int value;
    public int target;

    public AnimatedCounter(int value, String fontName) {
        super(String.valueOf(value), fontName);
        // Created before setTarget, which stores each new target in it.
        valueTracker = new Counter(value);
        setTarget(value);
        this.value = value;
    }

    public AnimatedCounter(String fontName) {
        this(0, fontName);
    }

    public void setTargetAndAnimate(int v) {
        setTarget(v);
        // Reads the value back from valueTracker and shows it at once, so no stepping happens
        // here.
        value = computeValue();
        super.setText(String.valueOf(value));
    }

    public void setTarget(int v) {
        valueTracker.setValue(v);
        target = v;
        if (value == target) {
            super.setText(String.valueOf(value));
        }
    }

    public void setText(String text) {
    }

    public int computeValue() {
        return valueTracker.getValue();
    }

    public void step() {
        if (value < target) {
            // From 0 toward 95 the steps are 9, 8, 7 and so on; once the gap is under 10 the
            // division gives 0 and the step becomes 1.
            int i = (target - value) / 10;
            if (i <= 0) {
                i = 1;
            }
            value += i;
            super.setText(String.valueOf(value));
        } else if (value > target) {
            int i = (value - target) / 10;
            if (i <= 0) {
                i = 1;
            }
            value -= i;
            super.setText(String.valueOf(value));
        }
    }
}
