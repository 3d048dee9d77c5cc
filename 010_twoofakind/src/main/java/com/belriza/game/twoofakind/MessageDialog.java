package com.belriza.game.twoofakind;

/**
 * The pause and quit dialogs: a ConfirmDialog under the name the play scene uses.
 */
public class MessageDialog extends ConfirmDialog {
	public MessageDialog(GameApplet component, Container parent, ButtonListener listener, int dialogOffset, BitmapFont titleFont, BitmapFont textFont, String title, String text, String leftButton,
			String rightButton, String clientArea) {
		super(component, parent, listener, dialogOffset, titleFont, textFont, title, text, leftButton, rightButton, clientArea);
	}
}
