package com.belriza.game.mahjongg2;

/**
 * Reads text files beside the game, such as the layer layouts.
 */
public interface ResourceLoader
{
	String[] readLines(String name) throws Exception;
}
