/*
 * Callbacks that receive the Dispatcher on enter and on exit.
 */
package com.belriza.game.mirrormagic;

public interface LifecycleListener {
    abstract public void onEnter(final Dispatcher owner);

    abstract public void onExit(final Dispatcher owner);
}
