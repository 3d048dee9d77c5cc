package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The HUD: counters over a background image. After update the background under its bounds is
 * drawn again on the next draw; the counters are drawn on every draw.
 */
public class MenuPanel {
    private Rectangle bounds;
    private Image background;
    private Vector buttons = new Vector();
    private boolean repaint = true;

    public MenuPanel(Rectangle bounds, Image background) {
        this.bounds = bounds;
        this.background = background;
    }

    public void addButton(MenuButton button) {
        buttons.addElement(button);
    }

    public void update() {
        repaint = true;
    }

    public void draw(Graphics g) {
        if (repaint) {
            repaint = false;
            g.drawImage(background, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height,
                bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, null);
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((MenuButton) buttons.elementAt(i)).paint(g);
        }
    }
}
