package com.belriza.game.pharaohssolitaire;

/**
 * Runs the play scene's sequence: queued actions and messages take turns, each once every action
 * running under this sender has finished. An action is a node that runs as a child of this sender
 * until it removes itself; a message is delivered to the scene's onMessage. playAction starts an
 * action at once, whatever the sequence is waiting for.
 */
public class EventSender extends GameNode {
    public PlayScreen screen;
    /** Waiting actions (GameNode) and messages (Message), in order */
    public ObjectList sequence = new ObjectList();
    /** The sequence's action in progress, or null */
    public GameNode current;

    public EventSender(PlayScreen screen) {
        this.screen = screen;
    }

    public void sendMessage(int kind) {
        sequence.add(new Message(kind));
    }

    public void sendMessageWithValue(int kind, int value) {
        Message message = new Message(kind);
        message.value = value;
        sequence.add(message);
    }

    public void sendMessageWithData(int kind, int value, Object data) {
        Message message = new Message(kind, data);
        message.value = value;
        sequence.add(message);
    }

    public void queueMessage(int kind) {
        sendMessage(kind);
    }

    public void queueAction(GameNode action) {
        sequence.add(action);
    }

    public void appendAction(GameNode action) {
        queueAction(action);
    }

    public void playAction(GameNode action) {
        addChild(action);
    }

    /**
     * Drops the waiting sequence and every action still running.
     */
    public void clearActions() {
        sequence.clear();
        current = null;
        clearChildren();
        markNeedsPaint();
    }

    /**
     * @return true while the sequence has something left to do
     */
    public boolean isBusy() {
        return sequence.size() > 0 || !isIdle();
    }

    /**
     * @return true when no action runs under this sender
     */
    public boolean isIdle() {
        return !AnimationUtil.isActive(current) && childCount() == 0 && pendingCount <= 0;
    }

    public void onEnter() {
        while (sequence.size() > 0 && isIdle()) {
            current = null;
            Object next = sequence.removeAt(0);
            if (next instanceof Message) {
                screen.onMessage((Message) next);
            } else {
                current = (GameNode) next;
                addChild(current);
            }
        }
    }
}
