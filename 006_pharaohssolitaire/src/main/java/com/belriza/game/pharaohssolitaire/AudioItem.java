package com.belriza.game.pharaohssolitaire;

public interface AudioItem {
    public void unload();

    public void release();

    public boolean load();

    public String getName();
}
