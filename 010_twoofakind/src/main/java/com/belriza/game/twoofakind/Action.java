package com.belriza.game.twoofakind;

public class Action {

    public boolean visible;

    public boolean active;

    public boolean ready;

    public boolean looping = false;

    public boolean persistent;

    /** The command mode */
    public int mode;
    /** The tween associated with this action */
    public Tween listener;

    /**
     * The state of this action.  0 = not started; 1 = in progress; 2 = finished.
     */
    public int state = 0;

    /** The board this action operates on */
    public CardBoard manager;

    public Action() {
        mode = 0;
        persistent = false;
        looping = false;
        ready = true;
        active = false;
        visible = true;
    }

    public void start() {
        // The default start is a single run with subState 0.
        run(0);  
    }
    public void run(int subState) {
        // The base action does nothing and finishes at once.
        state = 2;
    }

    public void render(Bitmap g) {
        // Draws only when a tween is attached.
        if (listener != null)
            listener.draw(g);
    }

}
