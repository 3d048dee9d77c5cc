package com.belriza.game.pixelpanic;

/**
 * Delivers one message to a listener: on its next tick when added as a child, or when the effect
 * it is set on finishes. It is done once delivered.
 */
public class Callback extends DecoratedWidget {
    private MessageListener listener;
    private Message2 message;
    private boolean delivered;

    public Callback(MessageListener listener, Message2 message) {
        this.listener = listener;
        this.message = message;
    }

    public void update() {
        deliver();
    }

    public void deliver() {
        if (delivered) {
            return;
        }
        delivered = true;
        setDone(true);
        if (listener != null) {
            listener.handleMessage(message);
        }
    }
}
