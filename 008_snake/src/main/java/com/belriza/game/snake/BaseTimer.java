package com.belriza.game.snake;

/**
 * The game clock's base: each update is one tick of the host's game, each render one frame.
 */
public abstract class BaseTimer
{
    public GameCanvas host;

    public void setHost(GameCanvas value) {
        host = value;
    }

    public void update() {
        if (host != null)
            host.onTick();
    }

    public void render() {
        if (host != null)
            host.repaint();
    }

    public void reset() {
    }
}
