/*
 * Callback interface through which an EventMessage is handed to a receiver.
 */
package com.belriza.game.snapshot;

public interface MessageListener {
    public abstract void onMessage(EventMessage msg);
}
