/*
 * Moves an Actor from position to target in per-update progress steps, optionally eased with
 * smoothstep, honouring the per-axis movingX and movingY switches. The factories attach the effect
 * to the sprite. They start from explicit coordinates or from the sprite's current position, or
 * derive speed from a distance and a velocity. On finishing, the effect snaps to the exact target
 * and sets done flag 2; with flag 4 it also marks the sprite done.
 */
package com.belriza.game.mirrormagic;

import java.awt.Point;

public class SlideEffect extends PositionedEffect {
    public Point target = new Point();
    public float speed;
    public float progress = 0;
    public boolean eased = false;

    public SlideEffect(Actor sprite, int x, int y, int destX, int destY, float speed) {
        super(sprite, x, y);
        this.speed = 1;
        this.setTarget(destX, destY);
        this.setSpeed(speed);
    }

    public static SlideEffect create(Actor sprite, int x, int y, int destX, int destY, float speed, int flags) {
        SlideEffect effect = new SlideEffect(sprite, x, y, destX, destY, speed);
        effect.setFlags(flags);
        sprite.addEffect(effect);
        return effect;
    }

    public static SlideEffect createFromCurrent(Actor sprite, int destX, int destY, float speed, int flags) {
        return SlideEffect.create(sprite, sprite.getCurrentX(), sprite.getCurrentY(), destX, destY, speed, flags);
    }

    /**
     * Speed is velocity divided by the straight-line distance. For example, (0,0) to (30,40) is 50
     * units, so velocity 5 gives a speed of 0.1, about ten updates. With zero distance the float
     * division yields infinite speed, and the effect finishes on its first update.
     */
    public static SlideEffect createAtVelocity(Actor sprite, int x, int y, int destX, int destY, float velocity, int flags) {
        float distance = (float)Math.sqrt(Math.pow(destX - x, 2) + Math.pow(destY - y, 2));
        return SlideEffect.create(sprite, x, y, destX, destY, 1 / (distance / velocity), flags);
    }

    public static SlideEffect createToPoint(Actor sprite, int destX, int destY, float velocity, int flags) {
        return SlideEffect.createAtVelocity(sprite, sprite.getCurrentX(), sprite.getCurrentY(), destX, destY, velocity, flags);
    }

    public void update() {
        if (this.eased) {
            this.currentX = this.lerp(this.position.x, this.target.x, this.smoothstep(this.progress));
            this.currentY = this.lerp(this.position.y, this.target.y, this.smoothstep(this.progress));
        } else {
            this.currentX = this.lerp(this.position.x, this.target.x, this.progress);
            this.currentY = this.lerp(this.position.y, this.target.y, this.progress);
        }

        // Snapping to the exact target avoids leaving the sprite a pixel short from truncation.
        if (super.finished) {
            this.addDoneFlags(2);
            if (this.isMovingX()) {
                super.sprite.moveToX(this.target.x);
            }
            if (this.isMovingY()) {
                super.sprite.moveToY(this.target.y);
            }
            if (this.hasFlag(4)) {
                super.sprite.setDone(true);
            }
            return;
        }

        // An axis whose moving switch is off is left where it is.
        if (this.isMovingX()) {
            super.sprite.moveToX((int)this.currentX);
        }
        if (this.isMovingY()) {
            super.sprite.moveToY((int)this.currentY);
        }
        this.progress += this.speed;
        if (this.progress > 1) {
            super.finished = true;
            this.progress = 1;
        }
    }

    public void setEased(boolean eased) {
        this.eased = eased;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTarget(int x, int y) {
        this.target.x = x;
        this.target.y = y;
    }
}
