package com.belriza.game.snake;

import java.awt.Graphics;
import java.util.Vector;

/**
 * Something a Screen ticks and paints: a box with a layer, a visibility and effects. An effect is
 * a node of its own that works on its target when it is ticked.
 */
public class SceneNode
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int layer;
    public boolean visible = true;
    /** Set while the node is on a screen. */
    public boolean active;
    public SceneNode target;
    public Vector effects = new Vector();

    public void addEffect(SceneNode effect) {
        effect.target = this;
        effects.addElement(effect);
    }

    /** One tick: runs the effects, dropping those that end. Returns false when the node ends. */
    public boolean update() {
        for (int i = 0; i < effects.size(); i++) {
            if (!((SceneNode) effects.elementAt(i)).update())
                effects.removeElementAt(i--);
        }
        return true;
    }

    public void draw(Graphics g) {
    }

    /** The layer the node is painted on: higher layers over lower ones. */
    public void setDuration(int value) {
        layer = value;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean isVisible() {
        return visible;
    }
}
