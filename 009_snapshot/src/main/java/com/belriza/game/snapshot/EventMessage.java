/*
 * Pairs an integer code with any payload object for passing to listeners.
 */
package com.belriza.game.snapshot;

public class EventMessage {
    public int code;
    public Object payload;

    public EventMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
