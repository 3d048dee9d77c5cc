/*
 * Builds a centred confirmation panel. An optional header caption, body paragraph and yes/no
 * buttons are added top to bottom from the top margin, each only when its string is non-empty. The
 * yes button also answers key code 10 (Enter) and the no button key code 27 (Escape). After
 * layout, the panel's starting position is treated as the desired centre, and the panel is moved
 * back by half its width and half its height.
 */
package com.belriza.game.mirrormagic;

public class ConfirmDialog2 extends CaptionedPanel {

    public ConfirmDialog2(MirrorMagicApplet2 game, DisplaySettings environment, AdListener context, int width, BitmapFont headerFont, BitmapFont textFont, String header, String text, String leftButton, String rightButton, String style){
        super(game, environment, context, width);
        this.loadStyle(style);

        this.cursorY = this.getY() + this.topMargin;
        if (!"".equals(header)) {
            this.addCaption(headerFont, header).setName("LABEL_HEADER");
        }

        if (!"".equals(text)) {
            this.addParagraph(textFont, text, GameConstants.TEXT_STYLE).setName("LABEL_TEXT");
        }

        if (!"".equals(leftButton)) {
            Button button = this.addButton(context, textFont, leftButton, GameConstants.YES_STYLE);
            button.setName("BUTTON_YES");
            button.setShortcut(GameConstants.YES_SHORTCUT);
            button.setKeyCode(10);
        }

        if (!"".equals(rightButton)) {
            Button button = this.addButton(context, textFont, rightButton, GameConstants.NO_STYLE);
            button.setName("BUTTON_NO");
            button.setShortcut(GameConstants.NO_SHORTCUT);
            button.setKeyCode(27);
        }

        // Example: a panel at x 400 with width 300 gets newX 250, so move receives a delta of
        // -150.
        this.setHeight(this.getHeight());
        int newX = this.getX() - this.getWidth() / 2;
        int newY = this.getY() - this.getHeight() / 2;
        this.move(newX - this.getX(), newY - this.getY());
    }
}
