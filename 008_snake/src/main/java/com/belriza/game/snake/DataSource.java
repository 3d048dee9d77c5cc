package com.belriza.game.snake;

/**
 * Where the levels are read: a level's property string and its map rows, by key.
 */
public interface DataSource
{
    public String readName(String key) throws Exception;

    public String[] readGrid(String key) throws Exception;
}
