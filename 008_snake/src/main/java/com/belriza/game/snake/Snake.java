/*
 * Empty subclass of GameBase that adds no members of its own.
 */
package com.belriza.game.snake;

public class Snake extends GameBase
{
}
