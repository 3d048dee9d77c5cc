package com.belriza.game.mahjongg2;

/**
 * An item of an ItemList that loads once and is known by its name.
 */
public interface Move
{
	String getName();

	boolean load();

	boolean isLoaded();

	void release();
}
