package com.belriza.game.pixelpanic;

/**
 * Blinks its parent: shown for onTicks, hidden for offTicks, over and over.
 */
public class ToggleTimer extends Effect {
    private int onTicks;
    private int offTicks;
    private int count;

    public ToggleTimer(int onTicks, int offTicks) {
        this.onTicks = onTicks;
        this.offTicks = offTicks;
    }

    public void update() {
        if (getParent() == null) {
            return;
        }
        count = (count + 1) % Math.max(1, onTicks + offTicks);
        getParent().setVisible(count < onTicks);
    }
}
