/*
 * Adds an animated caption to a bordered panel at the current layout cursor.
 */
package com.belriza.game.mirrormagic;

public class CaptionedPanel extends BorderedPanel {
    public AnimatedText caption = null;

    public CaptionedPanel(MirrorMagicApplet2 game, DisplaySettings settings, AdListener listener, int index) {
        super(game, listener, settings, index);
    }

    public AnimatedText addCaption(BitmapFont font, String text) {
        caption = new AnimatedText(display, font, text, 0, 0, getWidth(), 50, GameConstants.captionColors);
        setCaption(caption);
        return caption;
    }

    public AnimatedText getCaption() {
        return caption;
    }

    public void setCaption(AnimatedText text) {
        caption = text;
        // The caption is centred horizontally at cursorY, and the cursor then advances by its
        // height, without vSpacing or a panel height update.
        text.setPosition(getX() + getWidth() / 2 - text.getWidth() / 2, cursorY);
        cursorY += text.getHeight();
        children.addElement(text);
    }
}
