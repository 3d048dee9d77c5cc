package com.belriza.game.pixelpanic;

/**
 * A message: a code and an optional payload (input events in EventQueue, game events for
 * MessageListener).
 */
public class Message2 {
    public int code;
    public Object payload;

    public Message2(int code) {
        this(code, null);
    }

    public Message2(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}
