package com.belriza.game.pharaohssolitaire;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A rectangle on a SpriteGrid, with a name, effects that act on it, and flags for a needed
 * redraw (visible) and for removal (finished). lastBounds, when set, is the source region drawn.
 */
public class Sprite {
    public SpriteGrid grid;
    public String name;
    public Rectangle bounds = new Rectangle();
    public Rectangle lastBounds;
    public Vector effects = new Vector();
    public boolean visible;
    public boolean finished;

    public Sprite() {
    }

    public Sprite(SpriteGrid grid, int x, int y, int width, int height) {
        this.grid = grid;
        bounds.setBounds(x, y, width, height);
        if (grid != null) {
            grid.add(this);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getX() {
        return bounds.x;
    }

    public int getY() {
        return bounds.y;
    }

    public int getWidth() {
        return bounds.width;
    }

    public int getHeight() {
        return bounds.height;
    }

    public void setX(int x) {
        bounds.x = x;
        setVisible(true);
    }

    public void setY(int y) {
        bounds.y = y;
        setVisible(true);
    }

    public void setWidth(int width) {
        bounds.width = width;
        setVisible(true);
    }

    public void setHeight(int height) {
        bounds.height = height;
        setVisible(true);
    }

    /**
     * @return a copy of the sprite's rectangle
     */
    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }

    public boolean containsPoint(int x, int y) {
        return bounds.contains(x, y);
    }

    /**
     * true asks for a redraw.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addEffect(EffectBase effect) {
        effects.addElement(effect);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
