package com.belriza.game.diamondfever;

import java.awt.Graphics;

/**
 * A timed visual effect handled by PopupManager.
 */
public interface Effect {
    public void tick();

    public boolean isExpired();

    public void draw(Graphics g);
}
