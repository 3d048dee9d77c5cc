/*
 * A one-step action that passes its text to the board's dealToPile and marks itself finished in
 * the same call.
 */
package com.belriza.game.twoofakind;

public class TextAction extends Action {

    public String text;

    public TextAction(String text) {
        looping = false;
        active = false;

        this.text = text;
    }

    public void run(int subState) {
        manager.dealToPile(text);
        state = 2;
    }

}
