package com.belriza.game.twoofakind;

/**
 * The base the game's dialogs extend; all of it is in Dialog.
 */
public class DialogBase extends Dialog {
	public DialogBase(GameApplet applet, Container parent, ButtonListener listener, int type) {
		super(applet, parent, listener, type);
	}
}
