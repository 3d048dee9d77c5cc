/*
 * Updatable node that holds the actor to act on and two flags that a subclass such as LinearMover
 * checks on arrival.
 */
package com.belriza.game.snapshot;

public class TargetedSprite extends UpdatableNode {
    public Actor target;
    public boolean enableOnArrive = false;
    public boolean disableOnArrive = false;

    public TargetedSprite() {
    }

    public TargetedSprite(Actor target) {
        setTarget(target);
    }

    public void setTarget(Actor a) {
        target = a;
    }
}
