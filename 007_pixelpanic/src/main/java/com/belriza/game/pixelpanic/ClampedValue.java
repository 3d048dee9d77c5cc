package com.belriza.game.pixelpanic;

/**
 * A counter value (score, level, lives, closed cells) handed between the game's parts.
 */
public class ClampedValue {
    private int value;

    public ClampedValue() {
        this(0);
    }

    public ClampedValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
