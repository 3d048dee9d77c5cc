/*
 * Callbacks for connection and message traffic; every one, success or failure, receives an
 * ErrorEvent, which may carry an Exception, a Message or neither.
 */
package com.belriza.game.mirrormagic;

import java.util.EventListener;

public interface GameEventListener extends EventListener {
    public void onConnected (ErrorEvent e);
    public void onDisconnected (ErrorEvent e);
    public void onMessageQueued (ErrorEvent e);
    public void onMessageSent (ErrorEvent e);
    public void onMessageReceived (ErrorEvent e);
    public void onError (ErrorEvent e);
}
