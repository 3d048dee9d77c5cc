package com.belriza.game.caramba;

/**
 * Listener of an UpdateList: told before and after each of its items loads.
 */
public interface Loadable2
{
	public void onEvent(UpdateList list, Loadable item);
	public void onEventEnd(UpdateList list, Loadable item);
}
