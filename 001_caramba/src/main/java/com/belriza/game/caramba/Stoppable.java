package com.belriza.game.caramba;

/**
 * Listener of a Screen timer: onScreenChanged once per tick, onScreenRepaint once per batch of
 * ticks.
 */
public interface Stoppable
{
	public void onScreenChanged(Screen screen);
	public void onScreenRepaint(Screen screen);
}
