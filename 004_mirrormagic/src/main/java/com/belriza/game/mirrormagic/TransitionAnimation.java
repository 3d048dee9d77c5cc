/*
 * Draws a box with a title line and a text line near the top of the screen, horizontally centred;
 * the text can be replaced between draws.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A message box with a title line and a text line, drawn at the top of the screen.
 */
public class TransitionAnimation {
    private String text;
    private String title;

    public TransitionAnimation(String text, String title) {
        this.text = text;
        this.title = title;
    }

    public void setImage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void draw(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        // The box fits the wider line with 10 pixels of padding on each side, and its height fits
        // two lines plus 12.
        int w = Math.max(fm.stringWidth(title), fm.stringWidth(text)) + 20;
        int h = fm.getHeight() * 2 + 12;
        // Centres on half the clip width, or on x 320 without a clip; a 200-wide box with no clip
        // gets x 220.
        int x = (g.getClipBounds() == null ? 320 : g.getClipBounds().width / 2) - w / 2;
        // Alpha 200 makes the black backdrop slightly see-through.
        g.setColor(new Color(0, 0, 0, 200));
        g.fillRect(x, 10, w, h);
        g.setColor(Color.white);
        g.drawRect(x, 10, w, h);
        // Baselines sit 4 pixels inside the top edge, the text one line height below the title.
        g.drawString(title, x + 10, 14 + fm.getAscent());
        g.drawString(text, x + 10, 14 + fm.getHeight() + fm.getAscent());
    }
}
