package com.belriza.game.snake;

/**
 * Binds an event to the listener that gets it when the handler fires.
 */
public class ActionHandler
{
    public ActionListener target;
    public ActionEvent event;

    public ActionHandler(ActionListener target, ActionEvent event) {
        this.target = target;
        this.event = event;
    }

    public void fire() {
        target.onAction(event);
    }
}
