package com.belriza.game.mahjongg2;

/**
 * Walks tiles: next(false) starts the walk, next(true) continues it; null ends it.
 */
public interface TileIterator
{
	Tile next(boolean proceed);
}
