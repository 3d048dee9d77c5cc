/*
 * Receives press and release notifications for a game object.
 */
package com.belriza.game.mahjongg2;

public interface Callback
{
    
    public abstract void onPress(GameObject gameObject);

    public abstract void onRelease(GameObject gameObject);
}
