package com.belriza.game.snake;

/**
 * Blinks its node: shown for onTicks ticks, hidden for offTicks ticks, over and over.
 */
public class ShakeEffect extends SceneNode
{
    public int onTicks;
    public int offTicks;
    public int ticks;

    public ShakeEffect(int onTicks, int offTicks) {
        this.onTicks = onTicks;
        this.offTicks = offTicks;
    }

    public boolean update() {
        ticks++;
        if (ticks >= (target.isVisible() ? onTicks : offTicks)) {
            ticks = 0;
            target.setVisible(!target.isVisible());
        }
        return true;
    }
}
