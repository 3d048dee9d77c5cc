/*
 * Event object passed to GameEventListener callbacks; each constructor stores at most one of an
 * Exception or a Message from the source, leaving the other null.
 */
package com.belriza.game.mirrormagic;

import java.util.EventObject;

public class ErrorEvent extends EventObject {
    private Message result;
    private Exception exception;

    public ErrorEvent (Object source, Exception exception) {
        super (source);
        this.exception = exception;
    }

    public ErrorEvent (Object source, Message result) {
        super (source);
        this.result = result;
    }

    public ErrorEvent (Object source) {
        super (source);
    }
}
