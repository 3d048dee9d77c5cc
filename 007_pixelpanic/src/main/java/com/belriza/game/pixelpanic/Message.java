package com.belriza.game.pixelpanic;

/**
 * The play-state machine. setState takes an event and moves to the state the table gives for the
 * current state and that event; every real change is told to the scene first and then to the
 * other listeners. An event with no entry changes nothing.
 *
 * Events: 0 animation done, 1 player hit, 2 player respawned, 3 no lives left, 4 pause (key or
 * focus lost), 5 quit key, 6 help key, 7 any key or click, 8 all cells closed.
 * States: 0 level reveal, 1 next level, 2 grid fade-in, 3 play, 4 level complete, 5 level-complete
 * message, 6 help, 7 paused, 8 game over, 9 leaving, 10 player hit, 11 pause message, 12 messages
 * slide out, 13 get-ready message.
 */
public class Message {
    private static final int[][] TRANSITIONS = {
        // from, event, to
        {0, 0, 2}, {1, 0, 2}, {2, 0, 13}, {13, 0, 12}, {12, 0, 3},
        {3, 1, 10}, {10, 2, 3}, {10, 3, 8},
        {3, 4, 11}, {11, 0, 7}, {7, 7, 12}, {7, 6, 6}, {6, 7, 12},
        {3, 8, 4}, {4, 0, 5}, {5, 7, 1},
        {3, 5, 8}, {8, 7, 9},
    };

    private int state;
    private StateListener scene;
    private ObjectList listeners = new ObjectList();

    public void setListener(StateListener scene) {
        this.scene = scene;
    }

    public synchronized void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(StateListener listener) {
        listeners.remove(listener);
    }

    /** Back to state 0 (level reveal); the listeners of the last game are dropped, the scene stays. */
    public synchronized void reset() {
        state = 0;
        listeners.clear();
    }

    public int getState() {
        return state;
    }

    public void setState(int event) {
        Object[] told;
        synchronized (this) {
            int next = -1;
            for (int i = 0; i < TRANSITIONS.length; i++) {
                if (TRANSITIONS[i][0] == state && TRANSITIONS[i][1] == event) {
                    next = TRANSITIONS[i][2];
                }
            }
            if (next < 0) {
                return;
            }
            state = next;
            told = listeners.toArray();
        }
        if (scene != null) {
            scene.handleState(this);
        }
        for (int i = 0; i < told.length; i++) {
            ((StateListener) told[i]).handleState(this);
        }
    }
}
