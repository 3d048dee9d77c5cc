package com.belriza.game.pixelpanic;

/**
 * Told by a TaskQueue when a queued resource has loaded or could not be loaded.
 */
public interface ResourceListener {
    void onResourceLoaded(TaskQueue queue, Resource resource);

    void onResourceError(TaskQueue queue, Resource resource);
}
