/*
 * Callbacks for leaving and entering a GameState; GameApplet implements both.
 */
package com.belriza.game.diamondfever;

public interface StateListener
{

    public abstract void onStateExit(GameState gamestate);

    public abstract void onStateEnter(GameState gamestate);
}
