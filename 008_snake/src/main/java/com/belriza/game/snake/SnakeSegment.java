package com.belriza.game.snake;

/**
 * One cell of the snake. type: 1 head, 2 body, 3 tail. shape: 1-4 heading up/right/down/left,
 * 5-12 the corner shapes that Snake2.move writes.
 */
public class SnakeSegment
{
    public int type;
    public int shape;
    public int x;
    public int y;

    public SnakeSegment(int type, int shape, int x, int y) {
        this.type = type;
        this.shape = shape;
        this.x = x;
        this.y = y;
    }

    public SnakeSegment(int type, int shape) {
        this(type, shape, 0, 0);
    }
}
