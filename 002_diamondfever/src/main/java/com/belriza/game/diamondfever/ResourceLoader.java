/*
 * setTotal resets the count, advance moves it one step up to total, and each step asks for a
 * repaint. The percentage is done times 100 divided by total, rounded down: 3 of 8 gives 37, and a
 * total of 0 or less gives 0.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The loading scene: a progress bar with the percentage, filled one step per loaded item. finish
 * removes the scene and shows the next one, the game.
 */
public class ResourceLoader extends Scene {
    private GameApplet applet;
    private int total = 0;
    private int done = 0;

    public ResourceLoader(GameApplet gameApplet) {
        super("Loader");
        applet = gameApplet;
    }

    public void setTotal(int count) {
        total = count;
        done = 0;
        refresh();
    }

    public void advance() {
        // advance never goes past total, so the bar cannot overfill.
        if (done < total) {
            done++;
        }
        refresh();
    }

    public int getPercent() {
        return total <= 0 ? 0 : done * 100 / total;
    }

    public void finish() {
        // finish fills the bar whatever count was reached.
        done = total;
        if (owner != null) {
            SceneManager manager = owner;
            manager.switchToName(name);
            manager.showFirst();
        }
    }

    public void draw(Graphics g) {
        // Drawing happens only when a repaint was asked for, since render clears visible after
        // each draw.
        if (!visible) {
            return;
        }
        Rectangle size = applet.getBounds();
        g.setColor(applet.getBackgroundColor());
        g.fillRect(0, 0, size.width, size.height);
        // Yellow is the fallback fill when no highlight colour is set.
        Color fill = GameConfig.highlightColor != null ? GameConfig.highlightColor : Color.yellow;
        int width = size.width / 2;
        int x = (size.width - width) / 2;
        int y = size.height / 2 - 8;
        g.setColor(fill);
        // The filled part is a share of a bar half the applet wide: at 400 pixels the bar is 200,
        // and 37 percent fills 74.
        g.fillRect(x, y, width * getPercent() / 100, 16);
        g.drawRect(x, y, width, 16);
        String text = getPercent() + "%";
        FontMetrics metrics = g.getFontMetrics();
        // The text is centred across the applet, 36 pixels below the top of the bar.
        g.drawString(text, (size.width - metrics.stringWidth(text)) / 2, y + 36);
    }
}
