/*
 * Two callbacks on a GameState, one on entering and one on leaving.
 */
package com.belriza.game.pharaohssolitaire;

public interface AssetListener {
	public void onEnter(GameState state);
	public void onLeave(GameState state);
}
