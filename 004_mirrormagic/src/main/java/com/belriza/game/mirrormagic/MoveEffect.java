/*
 * Drives an Actor's width and height between two integer sizes, interpolating linearly or with
 * smoothstep easing, and advances progress by speed on each update. Finishing snaps to the exact
 * end size and raises done flag 2; with flag 4 it also marks the sprite done.
 */
package com.belriza.game.mirrormagic;

/**
 * Resizes the sprite with setWidth/setHeight from the start size to the end size over about
 * 1/speed updates.
 */
public class MoveEffect extends Effect {
    public float x;
    public float y;
    public float speed;
    public float progress = 0;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    /**
     * When true, update passes smoothstep(progress) to lerp instead of the raw progress.
     */
    public boolean eased = false;
    public boolean finished = false;

    public MoveEffect(Actor sprite, int startX, int startY, int endX, int endY, float speed) {
        super(sprite);
        this.speed = 1;
        this.setStart(startX, startY);
        this.setEnd(endX, endY);
        this.setSpeed(speed);
    }

    public static MoveEffect create(Actor sprite, int startX, int startY, int endX, int endY, float speed, int flags) {
        MoveEffect effect = new MoveEffect(sprite, startX, startY, endX, endY, speed);
        effect.setFlags(flags);
        sprite.addEffect(effect);
        return effect;
    }

    /**
     * Starts from the sprite's current width and height, so endX and endY are a size, not a
     * position.
     */
    public static MoveEffect createFromCurrent(Actor sprite, int endX, int endY, float speed, int flags) {
        return MoveEffect.create(sprite, sprite.getWidth(), sprite.getHeight(), endX, endY, speed, flags);
    }

    public void update() {
        if (this.eased) {
            this.x = this.lerp(this.startX, this.endX, this.smoothstep(this.progress));
            this.y = this.lerp(this.startY, this.endY, this.smoothstep(this.progress));
        } else {
            this.x = this.lerp(this.startX, this.endX, this.progress);
            this.y = this.lerp(this.startY, this.endY, this.progress);
        }

        // Once finished, the exact end size is applied so truncated in-between values leave no
        // gap. Returning here keeps progress at 1.
        if (this.finished) {
            this.addDoneFlags(2);
            super.sprite.setWidth(this.endX);
            super.sprite.setHeight(this.endY);
            if (this.hasFlag(4)) {
                super.sprite.setDone(true);
            }
            return;
        }

        // The casts truncate; for example, an x of 49.9 becomes a width of 49.
        super.sprite.setWidth((int)this.x);
        super.sprite.setHeight((int)this.y);
        this.progress += this.speed;
        // Example: speed 0.5 applies progress 0, 0.5 and 1 on three updates, then finishes; the
        // fourth update snaps to the end size.
        if (this.progress > 1) {
            this.finished = true;
            this.progress = 1;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStart(int x, int y) {
        this.startX = x;
        this.startY = y;
        this.x = x;
        this.y = y;
    }

    public void setEnd(int x, int y) {
        this.endX = x;
        this.endY = y;
    }
}
