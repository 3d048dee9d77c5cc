/*
 * Builds a styled confirmation dialog with an optional header and text, two right-aligned labels
 * each paired with an icon, and an optional button, all stacked with the panel's layout cursor.
 * After layout the whole dialog is moved so that its original position becomes its centre. draw
 * then paints the two icons beside the labels at offsets stored during construction.
 */
package com.belriza.game.mirrormagic;

public class ConfirmDialog extends CaptionedPanel {
    private int firstLabelOffset;
    private int secondLabelOffset;
    private TextLabel firstLabel;
    private TextLabel secondLabel;

    public ConfirmDialog(MirrorMagicApplet2 game, DisplaySettings settings, AdListener listener, int index, BitmapFont headerFont, BitmapFont textFont, String buttonCaption) {
        super(game, settings, listener, index);

        // The style is loaded first because the margins and position it sets are read by every
        // layout step below.
        loadStyle(GameConstants.confirmDialogStyle);
        cursorY = getY() + topMargin;

        if (!"".equals(GameConstants.confirmHeader)) {
            addCaption(headerFont, GameConstants.confirmHeader).setTag("LABEL_HEADER");
        }

        if (!"".equals(GameConstants.confirmText)) {
            addParagraph(textFont, GameConstants.confirmText, GameConstants.confirmTextStyle).setTag("LABEL_TEXT");
        }

        cursorY += 20;
        firstLabel = addParagraph(textFont, GameConstants.confirmFirstLabel, GameConstants.confirmLabelStyle);
        firstLabel.setX(getX() + getWidth() - firstLabel.getWidth() - rightMargin);
        // The label's offset from the panel top is kept so that draw can still place its icon
        // after the final move.
        firstLabelOffset = firstLabel.getY() - getY();
        // make room for the icon if it is taller than the label
        cursorY = (GameConstants.confirmFirstIcon.height < firstLabel.getHeight())
                  ? cursorY
                  : ((cursorY + GameConstants.confirmFirstIcon.height) - firstLabel.getHeight()) + GameConstants.iconSpacing;
        firstLabel.setTag("LABEL_WELCOME");
        secondLabel = addParagraph(textFont, GameConstants.confirmSecondLabel, GameConstants.confirmLabelStyle);
        secondLabel.setX(getX() + getWidth() - secondLabel.getWidth() - rightMargin);
        secondLabelOffset = secondLabel.getY() - getY();
        // E.g. cursorY 200 after the label, a 40-high icon, a 25-high label and iconSpacing 5 give
        // 220, while an icon shorter than the label leaves the cursor unchanged.
        cursorY = (GameConstants.confirmSecondIcon.height < secondLabel.getHeight())
                  ? cursorY
                  : ((cursorY + GameConstants.confirmSecondIcon.height) - secondLabel.getHeight()) + GameConstants.iconSpacing;
        secondLabel.setTag("LABEL_WELCOME");

        if (!"".equals(buttonCaption)) {
            Button noButton = addButton(listener, textFont, buttonCaption, GameConstants.buttonStyle);
            noButton.setTag("BUTTON_NO");
            noButton.setAction(GameConstants.confirmButtonAction);
            noButton.setKeyCode(27);
        }

        setHeight((getHeight() + vSpacing));

        // The panel moves left by half its width and up by half its height, e.g. x 320 with width
        // 200 ends at 220, and the children move with it.
        int marginX = getX() - (getWidth() / 2);
        int marginY = getY() - (getHeight() / 2);
        move(marginX - getX(), marginY - getY());
    }

    public void draw(PixelBuffer buffer) {
        super.draw(buffer);
        // Icons are placed from getX rather than the screen position, plus the saved offsets.
        ImageOps.drawImage(GameConstants.confirmFirstIcon, buffer, getX()+GameConstants.iconOffsetX, getY()+firstLabelOffset);
        ImageOps.drawImage(GameConstants.confirmSecondIcon, buffer, getX()+GameConstants.iconOffsetX, getY()+secondLabelOffset);
    }
    
    public AnimatedText addCaption(BitmapFont font, String text) {
        super.caption = new AnimatedText(display, font, text, 0, 0, getWidth(), 50, GameConstants.confirmCaptionColors);
        setCaption(super.caption);
        return super.caption;
    }
}
