package com.belriza.game.pixelpanic;

/**
 * A timed job: step() advances the game by one tick and render() draws a frame.
 */
public class Task {
    private Game game;

    public void setGame(Game game) {
        this.game = game;
    }

    public void step() {
        if (game != null) {
            game.tick();
        }
    }

    public void render() {
        if (game != null) {
            game.render();
        }
    }

    public void reset() {
    }
}
