package com.belriza.game.pixelpanic;

/**
 * Interface for receiving messages.
 */
public interface MessageListener {
    /**
     * Handles a received message.
     *
     * @param m the message received.
     */
    void handleMessage(Message2 m);
}
