package com.belriza.game.pixelpanic;

/**
 * A node that animates the node it is added to (its parent) and finishes by itself.
 */
public class Effect extends DecoratedWidget {
    /**
     * When set, the parent is finished together with the effect.
     */
    public boolean finishParent;

    public void setLooping(boolean finishParent) {
        this.finishParent = finishParent;
    }
}
