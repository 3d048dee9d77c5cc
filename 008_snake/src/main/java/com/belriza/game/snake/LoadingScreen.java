/*
 * Draws a progress bar centred on the host. advance counts finished items against the total given
 * to setTotal, which also restarts the count, and paint fills that share of the bar. The lifecycle
 * hooks do nothing.
 */
package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Shown while the resources load: a bar that fills as the items come in.
 */
public class LoadingScreen extends Screen
{
    public GameCanvas host;
    public int total;
    public int done;

    public LoadingScreen(GameCanvas host) {
        super("Loading");
        this.host = host;
    }

    public void setTotal(int value) {
        total = value;
        done = 0;
    }

    public void advance() {
        done++;
    }

    public void init() { }

    public void onShow() { }

    public void onExit() { }

    public void onTick() { }

    public void onIdle() { }

    public void paint(Graphics g) {
        int w = host.getSize().width;
        int h = host.getSize().height;
        g.setColor(host.getBackground());
        g.fillRect(0, 0, w, h);
        int barWidth = w / 2;
        // With no total the bar stays empty instead of dividing by zero. Multiplying before
        // dividing keeps precision: width 400 with 3 of 12 done fills 200 * 3 / 12 = 50 pixels.
        int filled = total > 0 ? barWidth * done / total : 0;
        g.setColor(Color.gray);
        g.drawRect(w / 4 - 1, h / 2 - 6, barWidth + 1, 12);
        g.setColor(Color.white);
        g.fillRect(w / 4, h / 2 - 5, filled, 11);
    }
}
