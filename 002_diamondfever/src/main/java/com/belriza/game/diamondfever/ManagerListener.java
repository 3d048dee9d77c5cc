package com.belriza.game.diamondfever;

/**
 * Notified when a ScreenManager adds or removes an object. GameApplet casts the event to
 * SoundAsset.
 */
public interface ManagerListener
{

    public abstract void onObjectAdded(ScreenManager screenmanager, ManagerEvent managerevent);

    public abstract void onObjectRemoved(ScreenManager screenmanager, ManagerEvent managerevent);
}
