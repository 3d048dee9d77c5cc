/*
 * Base for loadable media items: it holds a numeric kind, a name and a path, and subclasses count
 * load attempts in loadCount and record success in loaded. Here load only returns true, unload and
 * release do nothing, and isAsync answers true.
 */
package com.belriza.game.pharaohssolitaire;

public abstract class AudioResource implements AudioItem {
    public int kind;
    public int loadCount = 0;
    public boolean loaded = false;
    public String name;
    public String path;

    public AudioResource(int kind, String name, String path) {
        this.kind = kind;
        this.name = name;
        this.path = path;
    }

    public void unload() {
    }

    public void release() {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean load() {
        return true;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isAsync() {
        return true;
    }
}
