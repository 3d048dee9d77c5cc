package com.belriza.game.mirrormagic;

/**
 * A resource queued for loading. Its key is its name in the queue's registry.
 */
public abstract class GameEvent {
    public String name;
    public String path;

    public GameEvent(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Called when the queue registers the event: loads the resource.
     */
    public abstract void prepare();

    /**
     * Called when the queue drops the event: releases the resource.
     */
    public abstract void cancel();

    /**
     * Resources are registered when dequeued, so they can be found by name afterwards.
     */
    public boolean isDeferred() {
        return true;
    }
}
