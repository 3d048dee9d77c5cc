package com.belriza.game.diamondfever;

/**
 * Toggles its target between shown and hidden by counting updates, and refreshes the target after
 * each switch.
 */
public class Blinker extends GameObject
{

    public Blinker(int onTicks, int offTicks)
    {
        this.onTicks = onTicks;
        this.offTicks = offTicks;
    }

    public void update()
    {
        // ticks restarts at zero on every switch. With onTicks 3, a visible target is therefore
        // hidden on the third update after the last switch.
        ticks++;
        if(getTarget().isVisible() && ticks >= onTicks)
        {
            ticks = 0;
            if(getTarget() != null)
            {
                getTarget().setVisible(false);
                getTarget().refresh();
            }
        } else
        if(!getTarget().isVisible() && ticks >= offTicks)
        {
            ticks = 0;
            if(getTarget() != null)
            {
                getTarget().setVisible(true);
                getTarget().refresh();
            }
        }
    }

    public int onTicks;
    public int offTicks;
    public int ticks;
}
