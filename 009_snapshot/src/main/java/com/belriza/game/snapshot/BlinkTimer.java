/*
 * Flashes its actor by switching its visibility on update counts, resetting tickCount at each
 * switch.
 */
package com.belriza.game.snapshot;

public class BlinkTimer extends UpdatableNode {
    public int tickCount;
    public int onTicks;
    public int offTicks;

    public BlinkTimer(int onTicks, int offTicks) {
        this.onTicks = onTicks;
        this.offTicks = offTicks;
    }

    public void update() {
        tickCount++;
        // With onTicks 3, a visible actor is hidden on the third update after it was shown;
        // offTicks counts the same way for the hidden time.
        if (getActor().isVisible() && (tickCount >= onTicks)) {
            tickCount = 0;
            if (getActor() != null) {
                getActor().setVisible(false);
                getActor().refresh();
            }
        } else if ((!getActor().isVisible()) && (tickCount >= offTicks)) {
            tickCount = 0;
            if (getActor() != null) {
                getActor().setVisible(true);
                getActor().refresh();
            }
        }
    }
}
