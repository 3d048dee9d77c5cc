package com.belriza.game.diamondfever;

/**
 * A resource loaded from a path relative to the code base. The manager's isBlocking runs load.
 */
public abstract class ResourceBase implements ManagerEvent {
    public int type;
    public String name;
    public String path;
    public int loadAttempts = 0;
    public boolean loaded = false;

    public ResourceBase(int type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public abstract boolean load();

    public boolean isBlocking() {
        return load();
    }

    public void open() {
    }

    public void close() {
    }
}
