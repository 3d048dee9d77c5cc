package com.belriza.game.snake;

/**
 * Receives the name=value pairs that LevelParser reads from a property string.
 */
public interface LevelSource
{
    public void setProperty(String name, String value);
}
