package com.belriza.game.twoofakind;

import java.awt.event.KeyEvent;

/**
 * The first dialog: the title, the instructions and one button that starts the game. The button
 * is BUTTON_NO, so closing the dialog resumes play; Enter and Escape press it too.
 */
public class StartDialog extends Dialog {
	public StartDialog(GameApplet component, Container parent, ButtonListener listener, int dialogOffset, BitmapFont titleFont, BitmapFont textFont, String buttonCaption) {
		super(component, parent, listener, dialogOffset);

		setCaption(Constants.start_dialog_position);

		addLabel(titleFont, Constants.start_title, Constants.startHeaderLayout).setName("LABEL_HEADER");
		addLabel(textFont, Constants.start_text, Constants.startTextLayout).setName("LABEL_TEXT");

		ShadowCaption button = addButton(listener, textFont, buttonCaption, Constants.startButtonLayout);
		button.setName("BUTTON_NO");
		button.setKeyCode(KeyEvent.VK_ENTER);

		setHeight(getHeight() + padding);
		setOffset(-getWidth() / 2, -getHeight() / 2);
	}
}
