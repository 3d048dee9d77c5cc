package com.belriza.game.pharaohssolitaire;

public interface AudioItem {
    public void unload();

    public void release();

    public boolean load();

    public String getName();

    /**
     * Items that answer true are registered when taken from the queue, so they can be found
     * later.
     */
    public boolean isAsync();
}
