package com.belriza.game.pharaohssolitaire;

/**
 * A message for a MessageListener: its kind (also readable as id), an int value and an optional
 * payload.
 */
public class Message {
    public int kind;
    public int id;
    public int value;
    public Object payload;

    public Message(int kind) {
        this(kind, null);
    }

    public Message(int kind, Object payload) {
        this.kind = kind;
        this.id = kind;
        this.payload = payload;
    }
}
