/*
 * Moves its owner sprite from a start point to a target over successive update calls,
 * interpolating linearly or, with easing on, along a smoothstep curve. Each call places the owner
 * at the truncated interpolated position and then adds speed to progress. Once progress passes 1,
 * the next call and every later one snaps the owner exactly onto the target and raises done flag
 * 2.
 */
package com.belriza.game.mahjongg2;

import java.awt.Point;

public class EasedMove extends MovablePoint {
    public boolean useEasing;
    public float progress;
    public float speed;
    public Point target;

    public EasedMove(Sprite sprite, int startX, int startY, int targetX, int targetY, float step) {
        super(sprite, startX, startY);
        target = new Point();
        progress = 0F;
        speed = 1F;
        useEasing = false;
        setTarget(targetX, targetY);
        setSpeed(step);
    }

    /**
     * Replaces any preset flags with the given ones and registers the move with the sprite; flag 4
     * makes the finished move kill its sprite.
     */
    public static EasedMove create(Sprite sprite, int startX, int startY, int targetX, int targetY, float step, int flags) {
        EasedMove move = new EasedMove(sprite, startX, startY, targetX, targetY, step);
        move.setFlags(flags);
        sprite.addAnimator(move);
        return move;
    }

    public static EasedMove createAtOwner(Sprite sprite, int targetX, int targetY, float step, int flags) {
        return create(sprite, sprite.getPosX(), sprite.getPosY(), targetX, targetY, step, flags);
    }

    public void update() {
        if (useEasing) {
            x = lerp(position.x, target.x, smoothstep(progress));
            y = lerp(position.y, target.y, smoothstep(progress));
        } else {
            x = lerp(position.x, target.x, progress);
            y = lerp(position.y, target.y, progress);
        }
        if (finished) {
            addDoneFlag(2);
            if (canMoveXFlag()) {
                owner.setPosX(target.x);
            }
            if (canMoveYFlag()) {
                owner.setPosY(target.y);
            }
            if (hasFlag(4)) {
                owner.setDead(true);
            }
            return;
        }
        if (canMoveXFlag()) {
            owner.setPosX((int)x);
        }
        if (canMoveYFlag()) {
            owner.setPosY((int)y);
        }
        // With speed 0.25 the owner is placed at progress 0, 0.25, 0.5, 0.75 and 1.0, and the
        // sixth call snaps it to the target.
        progress += speed;
        if (progress > 1.0D) {
            finished = true;
            progress = 1.0F;
        }
    }

    public void setEasing(boolean enabled) {
        useEasing = enabled;
    }

    public void setSpeed(float value) {
        speed = value;
    }

    public void setTarget(int targetX, int targetY) {
        target.x = targetX;
        target.y = targetY;
    }
}
