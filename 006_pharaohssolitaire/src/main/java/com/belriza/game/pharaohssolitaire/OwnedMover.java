package com.belriza.game.pharaohssolitaire;

/**
 * Restricts movement effects to an explicit object.
 */
public class OwnedMover extends GameNode {
    /**
     * Target of the movement. It stays null after the no-argument constructor until setOwner is
     * called.
     */
    public Positionable owner;
    public boolean active = false;
    public boolean paused = false;

    public OwnedMover(Positionable target) {
        setOwner(target);
    }

    public OwnedMover() {
    }

    public void setOwner(Positionable owner) {
        this.owner = owner;
    }

    /**
     * An active mover disables its parent when it arrives.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
