package com.belriza.game.snake;

/**
 * An int kept masked in memory, as the score and level are: the stored value is the real one
 * XORed with a key drawn at creation. toKeyString gives both, for the end-of-game page.
 */
public class Counter
{
    private final int key = (int) (Math.random() * Integer.MAX_VALUE);
    private int masked;

    public Counter() {
        set(0);
    }

    public Counter(int value) {
        set(value);
    }

    public int get() {
        return masked ^ key;
    }

    public void set(int value) {
        masked = value ^ key;
    }

    public String toKeyString() {
        return Integer.toHexString(masked) + Integer.toHexString(key);
    }
}
