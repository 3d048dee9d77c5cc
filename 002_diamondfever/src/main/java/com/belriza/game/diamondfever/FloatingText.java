/*
 * A text effect that waits delay ticks and then climbs one pixel every period ticks, centred on x,
 * until it reaches the top of its bounds. tick moves it, draw paints a four-way shadow under the
 * text, and isExpired lets the owner drop it once lifetime has passed or the top is reached.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class FloatingText
    implements Effect
{

    public FloatingText(String text, int lifetime, int delay, int period, int x, int y,
                        Rectangle bounds, Font font, Color textColor, Color shadowColor)
    {
        elapsedTicks = 0;
        this.text = text;
        this.lifetime = lifetime;
        this.delay = delay;
        this.period = period;
        this.x = x;
        this.y = y;
        this.bounds = bounds;
        this.font = font;
        this.textColor = textColor;
        this.shadowColor = shadowColor;
    }

    public void tick()
    {
        elapsedTicks++;
        if(elapsedTicks < delay)
            return;
        // period must be non-zero for this modulo. With period 3 the text rises on ticks 3, 6, 9
        // and so on, once past delay.
        if(elapsedTicks % period == 0)
        {
            y--;
            // once the text reaches the top of its bounds it expires
            if(y - textOffsetY <= bounds.y + 2)
                elapsedTicks = lifetime + 1;
        }
    }

    public void draw(Graphics g)
    {
        if(elapsedTicks < delay || y - textOffsetY <= bounds.y + 2)
            return;
        // Metrics and offsets are measured once, on the first draw, because a Graphics is needed
        // to measure the font. Until then tick tests the top with an offset of 0.
        if(metrics == null)
        {
            metrics = g.getFontMetrics(font);
            textOffsetX = -metrics.stringWidth(text) / 2;
            // Puts the middle of the text on y: the baseline sits at the ascent minus half the
            // line height.
            textOffsetY = -metrics.getHeight() / 2 + metrics.getAscent();
        }
        g.setFont(font);
        g.setColor(shadowColor);
        int drawX = x + textOffsetX;
        int drawY = y + textOffsetY;
        // Keeps the string one pixel inside the bounds. A string wider than the bounds ends
        // right-aligned, because the right-edge test runs last.
        if(drawX < bounds.x + 1)
            drawX = bounds.x + 1;
        if(drawX + metrics.stringWidth(text) + 1 > bounds.x + bounds.width)
            drawX = (bounds.x + bounds.width) - metrics.stringWidth(text) - 1;
        g.drawString(text, drawX - 1, drawY - 1);
        g.drawString(text, drawX - 1, drawY + 1);
        g.drawString(text, drawX + 1, drawY - 1);
        g.drawString(text, drawX + 1, drawY + 1);
        g.setColor(textColor);
        g.drawString(text, drawX, drawY);
    }

    public boolean isExpired()
    {
        return elapsedTicks > lifetime;
    }

    private String text;
    private int lifetime;
    private int delay;
    private int period;
    private int x;
    private int y;
    private int textOffsetX;
    private int textOffsetY;
    private Rectangle bounds;
    private Font font;
    private Color textColor;
    private Color shadowColor;
    private int elapsedTicks;
    public FontMetrics metrics;
}
