package com.belriza.game.pixelpanic;

/**
 * An effect that moves a target. With finishParent the parent is finished on arrival, with
 * hideParent it is hidden.
 */
public class AnimatedObject extends Effect {
    public Positionable target;
    public boolean hideParent;

    public AnimatedObject() {
    }

    public AnimatedObject(Positionable target) {
        this.target = target;
    }

    public void setTarget(Positionable target) {
        this.target = target;
    }

    public void reset() {
        super.reset();
        finishParent = false;
        hideParent = false;
    }
}
