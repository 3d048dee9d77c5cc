package com.belriza.game.pixelpanic;

/**
 * Interface that describes how to listen for state transitions, and how to
 * handle them.
 */
public interface StateListener {
    /**
     * Received when a state is altered.
     *
     * @param message the message holding the new state.
     */
    void handleState(Message message);
}
