package com.belriza.game.snake;

/**
 * An item placed on a cell: kind 1 food, 2 fruit, 4 the exit. progress is how far, in pixels,
 * the renderer has slid it into its cell; speed is how many pixels it slides per paint.
 */
public class Food
{
    public int x;
    public int y;
    public int kind;
    public float speed;
    public float progress;

    public Food(int x, int y, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
    }
}
