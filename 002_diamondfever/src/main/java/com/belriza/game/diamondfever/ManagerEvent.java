package com.belriza.game.diamondfever;

/**
 * A named entry of a ScreenManager: isBlocking does the load and reports success, open is called
 * on registration and close on removal.
 */
public interface ManagerEvent {
    public String getName();

    public void open();

    public void close();

    public boolean isBlocking();
}
