/*
 * Base UI element: a GameObject with a bounds rectangle, background and foreground colours (white
 * and black by default) and a border flag. setX and setY invalidate only when the value changes,
 * while the colour setters invalidate every time. getBounds returns a new Rectangle, so callers
 * cannot move the widget through it. requestRedraw invalidates the parent when one is set.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Rectangle;

public class Widget extends GameObject
    implements Layoutable {
    public Rectangle bounds;
    public Color backgroundColor;
    public Color foregroundColor;
    public boolean bordered;

    public Widget() {
        bounds = new Rectangle();
        backgroundColor = Color.white;
        foregroundColor = Color.black;
        bordered = false;
    }

    public void setX(int x) {
        if (bounds.x != x) {
            // Invalidation comes before the assignment but depends only on the comparison.
            invalidate();
        }
        bounds.x = x;
    }

    public void setY(int y) {
        if (bounds.y != y) {
            invalidate();
        }
        bounds.y = y;
    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
        invalidate();
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
        invalidate();
    }

    public Rectangle getBounds() {
        // Rectangle.getBounds makes a fresh copy, so changes to the result do not reach bounds.
        return bounds.getBounds();
    }

    public void requestRedraw() {
        if (parent != null) {
            parent.invalidate();
        }
    }

}
