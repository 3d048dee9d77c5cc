package com.belriza.game.pharaohssolitaire;

/**
 * Shows a short text in its text box, which rises a little and then hides again.
 */
public class TitleTransition extends GameNode {
    /** Frames the text stays up */
    public static int showFrames = 50;
    public TextBox label;
    public int baseY;
    public int remaining;

    public TitleTransition(TextBox label) {
        this.label = label;
        this.baseY = label.getY();
        label.setEnabled(false);
        addChild(label);
    }

    public void showText(String text) {
        label.setText(text);
        label.setY(baseY);
        label.setEnabled(true);
        remaining = showFrames;
    }

    public void onEnter() {
        if (remaining <= 0) {
            return;
        }
        remaining--;
        if (remaining % 2 == 0) {
            label.setY(label.getY() - 1);
        }
        if (remaining == 0) {
            label.setEnabled(false);
        }
    }
}
