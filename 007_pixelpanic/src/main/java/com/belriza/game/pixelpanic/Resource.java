package com.belriza.game.pixelpanic;

/**
 * Something loaded from the code base and kept in a TaskQueue under its key.
 */
public class Resource {
    public static final int TYPE_IMAGE = 1;

    public int type;
    public boolean loaded;
    public int loadCount;
    private String key;
    private String fileName;

    public Resource(int type, String key, String fileName) {
        this.type = type;
        this.key = key;
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * True when the resource is loaded as soon as the queue reaches it.
     */
    public boolean isImmediate() {
        return true;
    }

    public boolean load() {
        loadCount++;
        loaded = true;
        return true;
    }

    public void release() {
        loaded = false;
    }
}
