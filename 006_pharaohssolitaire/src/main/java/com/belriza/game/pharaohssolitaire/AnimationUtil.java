package com.belriza.game.pharaohssolitaire;

/**
 * Helpers for nodes that run in a layer.
 */
public class AnimationUtil {

    /**
     * @return true while the node is in a tree and not waiting for removal
     */
    public static boolean isActive(GameNode node) {
        return node != null && node.getParent() != null && !node.pendingRemoval;
    }
}
