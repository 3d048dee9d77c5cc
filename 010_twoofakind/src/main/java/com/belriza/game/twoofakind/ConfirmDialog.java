/*
 * Builds a confirmation dialog whose header, body text and two buttons are each added only when
 * their string is not empty, then grows it by padding and centres it on its centre point. The yes
 * button answers to Constants.yesKey or Enter, and the no button to Constants.noKey or Escape.
 */
package com.belriza.game.twoofakind;

import java.awt.event.KeyEvent;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(GameApplet component, Container parent, ButtonListener listener, int dialogOffset, 
			BitmapFont titleFont, BitmapFont textFont, String title, String text, String leftButton, 
			String rightButton, String clientArea) {
		super(component, parent, listener, dialogOffset);		

		setCaption(clientArea);
		
		anchorY = getCenterY() + offsetY;

		if (!"".equals(title)) {
			addLabel(titleFont, title, Constants.dialogHeaderLayout).setName("LABEL_HEADER");
		}
		if (!"".equals(text)) {
			addLabel(textFont, text, Constants.dialogTextLayout).setName("LABEL_TEXT");
		}
		if (!"".equals(leftButton)) {
			ShadowCaption button = addButton(listener, textFont, leftButton, Constants.dialogYesLayout);
			button.setName("BUTTON_YES");
			button.setKeyChar(Constants.yesKey);
			button.setKeyCode(KeyEvent.VK_ENTER);
		}
		if (!"".equals(rightButton)) {
			ShadowCaption button = addButton(listener, textFont, rightButton, Constants.dialogNoLayout);
			button.setName("BUTTON_NO");
			button.setKeyChar(Constants.noKey);
			button.setKeyCode(KeyEvent.VK_ESCAPE);
		}
		
		setHeight(getHeight() + padding);

		int x = getCenterX() - getWidth() / 2;
		int y = getCenterY() - getHeight() / 2;
		
		// The offset works out to minus half the size: a 200 by 100 dialog gets (-100, -50).
		setOffset(x - getCenterX(), y - getCenterY());
	}
}
