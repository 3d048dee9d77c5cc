package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A bonus target sitting in an open cell: type 0 gives a power-up, type 1 an extra life when the
 * player closes that cell. It blinks in its last 100 ticks and goes away when its lifetime ends,
 * when it is collected, and when the level or the game ends.
 */
public class TargetSprite extends DecoratedWidget implements StateListener {
    private PathTrack track;
    private Message msg;
    private Image image;
    private int ticksLeft;
    private boolean paused;

    public TargetSprite(PlayField field, Message msg, PathTrack track, SpriteSet assets, int type, int lifetime) {
        super(2);
        this.track = track;
        this.msg = msg;
        setType(type);
        image = SpriteSet.targetFrames[type];
        ticksLeft = lifetime;
        track.setOwner(this);
        msg.addListener(this);
    }

    public void update() {
        if (paused) {
            return;
        }
        ticksLeft--;
        if (ticksLeft <= 0) {
            collect();
        } else if (ticksLeft < 100) {
            setVisible((ticksLeft / 10) % 2 == 0);
        }
    }

    public void paint(Graphics g) {
        Rectangle cell = track.getBounds();
        int x = PlayField.toScreenX(cell.x + cell.width / 2) - image.getWidth(null) / 2;
        int y = PlayField.toScreenY(cell.y + cell.height / 2) - image.getHeight(null) / 2;
        g.drawImage(image, x, y, null);
    }

    /** Frees the cell and leaves the board. */
    public void collect() {
        if (track.getOwner() == this) {
            track.setOwner(null);
        }
        msg.unregister(this);
        setDone(true);
    }

    public void handleState(Message m) {
        switch (m.getState()) {
            case 3:
                paused = false;
                break;
            case 11:
            case 13:
                paused = true;
                break;
            case 4:
            case 8:
                collect();
                break;
        }
    }
}
