package com.belriza.game.diamondfever;

import java.awt.Graphics;

/**
 * Base of the drawable objects. The field visible is the repaint flag, while isVisible and
 * setVisible read and set enabled. alpha is the drawing order value and dirty marks a layout that
 * must be redone before the next paint.
 */
public class GameObject {
    public boolean visible = false;
    public boolean enabled = true;
    public boolean active = false;
    public boolean dirty = false;
    public int alpha = 0;
    public GameObject parent;
    public GameObject target;

    /** Marks this object, and its parent, for repaint. */
    public void invalidate() {
        visible = true;
        if (parent != null) {
            parent.invalidate();
        }
    }

    public void markDirty() {
        invalidate();
        dirty = true;
    }

    public void refresh() {
        invalidate();
    }

    public boolean isVisible() {
        return enabled;
    }

    public void setVisible(boolean flag) {
        if (enabled != flag) {
            invalidate();
        }
        enabled = flag;
    }

    public GameObject getTarget() {
        return target;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
