package com.belriza.game.mirrormagic;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * A sprite of a DisplaySettings. Its position (x, y) is its top-left corner, or its centre when
 * the sprite is centred. Effects run in order each tick: an effect with flag 2 holds back the
 * effects after it until it is done; flag 1 effects run alongside the next one.
 */
public class Actor {
    /** The display under the names its users know it by. */
    public DisplaySettings stage, display, environment;
    public Rectangle sourceRect;
    private int posX, posY, sizeW, sizeH;
    protected boolean centered = false;
    private String name;
    private Vector effects = new Vector();
    private boolean done, removed, enabled = true, dirty;
    private int layer;
    /** The actor whose child this one was registered as, if any. */
    public Actor parentActor;
    private int effectTick = -1, tickNumber;
    /** Frame animation: the frame shown, the frame count and the loops still to run. */
    protected int frameIndex, frameTotal, loopCount;

    public Actor() {
    }

    public Actor(DisplaySettings settings) {
        stage = display = environment = settings;
    }

    public Actor(DisplaySettings settings, int x, int y, int width, int height) {
        this(settings);
        setBounds(x, y, width, height);
    }

    public int getX() { return posX; }
    public int getY() { return posY; }
    public void setX(int x) { posX = x; dirty = true; }
    public void setY(int y) { posY = y; dirty = true; }
    public int getWidth() { return sizeW; }
    public int getHeight() { return sizeH; }
    public void setWidth(int w) { sizeW = w; dirty = true; }
    public void setHeight(int h) { sizeH = h; dirty = true; }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public void setBounds(int x, int y, int w, int h) {
        setPosition(x, y);
        setSize(w, h);
    }

    public int getLeft() { return centered ? getX() - getWidth() / 2 : getX(); }
    public int getTop() { return centered ? getY() - getHeight() / 2 : getY(); }
    public void setLeft(int left) { setX(centered ? left + getWidth() / 2 : left); }
    public void setTop(int top) { setY(centered ? top + getHeight() / 2 : top); }
    public int getScreenX() { return getLeft(); }
    public int getScreenY() { return getTop(); }
    public int getCurrentX() { return getX(); }
    public int getCurrentY() { return getY(); }
    public void moveToX(int x) { setX(x); }
    public void moveToY(int y) { setY(y); }

    public Rectangle getBounds() {
        return new Rectangle(getLeft(), getTop(), getWidth(), getHeight());
    }

    public boolean contains(int x, int y) {
        return x >= getLeft() && y >= getTop() && x < getLeft() + getWidth() && y < getTop() + getHeight();
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setTag(String tag) { setName(tag); }
    public int getLayer() { return layer; }
    public void setLayer(int layer) { this.layer = layer; }
    public void setDirty(boolean b) { dirty = b; }
    public boolean isDirty() { return dirty; }

    public void addEffect(Effect effect) {
        effects.addElement(effect);
    }

    public void clearEffects() {
        effects.removeAllElements();
    }

    public boolean isAnimating() {
        return !effects.isEmpty();
    }

    /**
     * True once every effect has ended.
     */
    public boolean isFinished() {
        return effects.isEmpty();
    }

    /** The sprite has finished and leaves its display. */
    public void setDone(boolean b) { done = b; }
    public boolean isDone() { return done; }
    public void setLooping(boolean b) { setDone(b); }
    public void setRemoved(boolean b) { removed = b; }
    public boolean isRemoved() { return removed; }
    public void setEnabled(boolean b) { enabled = b; }
    public boolean isEnabled() { return enabled; }

    /** Shows the next frame of the animation, once through. */
    public void fire() {
        if (frameIndex < frameTotal - 1) {
            frameIndex++;
            dirty = true;
        }
    }

    public int getState() { return 0; }
    public int getIndex() { return frameIndex; }
    public int getCount() { return loopCount; }
    public int getLength() { return frameTotal; }

    /**
     * The per-tick hook; an Actor runs its effects here.
     */
    public void update() {
        updateEffects();
    }

    public void updateEffects() {
        effectTick = tickNumber;
        for (int i = 0; i < effects.size(); i++) {
            Effect e = (Effect) effects.elementAt(i);
            e.update();
            if (e.hasDoneFlag(2)) {
                effects.removeElement(e);
                i--;
            } else if (e.hasFlag(2)) {
                break;
            }
        }
    }

    /**
     * One tick as the display runs it: the hook, the effects unless the hook ran them, then the
     * state hooks.
     */
    public void step(int tick) {
        tickNumber = tick;
        update();
        if (effectTick != tick) {
            updateEffects();
        }
        updateState();
        updateSprite();
    }

    public void updateState() {
    }

    public void updateSprite() {
    }

    public void registerChildren() {
    }

    public void enableChildren() {
    }

    public void draw(PixelBuffer buffer) {
    }

    public void drawAt(PixelBuffer buffer, int x, int y) {
    }
}
