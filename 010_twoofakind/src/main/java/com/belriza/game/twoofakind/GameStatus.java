package com.belriza.game.twoofakind;

/**
 * The message and info text the game wants shown; changed is set until the scene shows them.
 */
public class GameStatus {
	public boolean changed;
	public String message = "";
	public String info = "";
}
