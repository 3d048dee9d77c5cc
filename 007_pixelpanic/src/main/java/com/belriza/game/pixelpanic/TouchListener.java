/*
 * Receives touch down, up and move notifications, each carrying a TickerThread.
 */
package com.belriza.game.pixelpanic;

public interface TouchListener {
	public void touchDown(TickerThread e);

	public void touchUp(TickerThread e);

	public void touchMove(TickerThread e);
}
