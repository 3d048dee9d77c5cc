package com.belriza.game.pharaohssolitaire;

/**
 * A message bound to the listener that receives it once an action is done.
 */
public class ActionCommand {
    public MessageListener channel;
    public Message message;

    public ActionCommand(MessageListener channel, Message message) {
        this.channel = channel;
        this.message = message;
    }
}
