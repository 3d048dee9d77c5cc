package com.belriza.game.pharaohssolitaire;

/**
 * A counter of points or levels. getValue is the true value; the shown number counts toward it,
 * unless the change was made with one of the ...Now methods.
 */
public class ScoreDisplay extends AnimatedCounter {

    public ScoreDisplay(String settings) {
        super(settings);
    }

    /**
     * @return the new value; the display counts up to it
     */
    public int add(int points) {
        snapTo(target + points);
        return target;
    }

    /**
     * @return the new value, shown at once
     */
    public int addNow(int points) {
        setTarget(target + points);
        return target;
    }

    public void subtract(int points) {
        snapTo(target - points);
    }

    public void subtractNow(int points) {
        setTarget(target - points);
    }

    public int getValue() {
        return target;
    }

    public void setValue(int value) {
        setTarget(value);
    }

    public int getShownValue() {
        return value;
    }
}
