/*
 * Builds a dialog that lists pairs of texts in two columns under an optional header and subtitle,
 * with optional cancel and continue buttons. It then moves itself so that its original position
 * becomes its centre. A null argument skips its element.
 */
package com.belriza.game.mirrormagic;

public class PairListDialog extends CaptionedPanel {
    public PairListDialog(MirrorMagicApplet2 game, DisplaySettings settings, AdListener listener, int index, BitmapFont titleFont, BitmapFont textFont, String header, String subtitle, String cancelCaption, String continueCaption, StringList leftText, StringList rightText, String textStyle, String leftTextStyle, String rightTextStyle, String boxStyle) {
        super(game, settings, listener, index);
        loadStyle(boxStyle);
        cursorY = getY() + topMargin;

        if (header != null) {
            addCaption(titleFont, header).setTag("LABEL_HEADER");
        }

        if (subtitle != null) {
            addParagraph(textFont, subtitle, textStyle);
        }

        // both columns of a row start at the same height
        for (int iLabel = 0; iLabel < leftText.size(); ++iLabel) {
            String leftLine = leftText.get(iLabel);
            String rightLine = rightText.get(iLabel);
            // rightText needs at least as many entries as leftText. The cursor is restored before
            // the right text, so after each row it sits below the right paragraph, and the panel
            // height follows that paragraph even when the left one is taller.
            int tempY = cursorY;
            addParagraph(textFont, leftLine, leftTextStyle).setTag("LABEL_TEXT");
            cursorY = tempY;
            addParagraph(textFont, rightLine, rightTextStyle).setTag("LABEL_TEXT");
        }

        if (cancelCaption != null) {
            Button cancelButton = addButton(listener, textFont, cancelCaption, GameConstants.buttonStyle);
            cancelButton.setTag("BUTTON_CANCEL");
            cancelButton.setKeyCode(27);
        }

        if (continueCaption != null) {
            Button continueButton = addButton(listener, textFont, continueCaption, GameConstants.buttonStyle);
            continueButton.setTag("BUTTON_CONTINUE");
            continueButton.setKeyCode(10);
        }

        // One extra vSpacing is added below the last child before the dialog is centred.
        setHeight((getHeight() + vSpacing));

        int marginX = getX() - (getWidth() / 2);
        int marginY = getY() - (getHeight() / 2);
        move(marginX - getX(), marginY - getY());
    }
}
