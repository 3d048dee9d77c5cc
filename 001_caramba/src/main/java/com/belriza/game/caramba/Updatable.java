package com.belriza.game.caramba;

/** Receives the attributes of a style string, one key and value at a time. */
public interface Updatable
{
	public void setAttribute(String key, String value);
}
