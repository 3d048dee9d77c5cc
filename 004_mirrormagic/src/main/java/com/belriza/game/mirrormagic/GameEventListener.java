package com.belriza.game.mirrormagic;

import java.util.EventListener;

/**
 * Lifecycle callbacks; each receives an ErrorEvent.
 */
public interface GameEventListener extends EventListener {
    public void onStarted (ErrorEvent e);
    public void onStopped (ErrorEvent e);
    public void onCompleted (ErrorEvent e);
    public void onFailed (ErrorEvent e);
    public void onProgress (ErrorEvent e);
    public void onCancelled (ErrorEvent e);
}
