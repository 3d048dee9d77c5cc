package com.belriza.game.snake;

/**
 * An action by its id, handed to an ActionListener.
 */
public class ActionEvent
{
    public int id;

    public ActionEvent(int id) {
        this.id = id;
    }
}
