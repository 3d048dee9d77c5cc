package com.belriza.game.twoofakind;

/**
 * Registers the applet with the page's scripting hooks. No page script talks to the applet here, so
 * installing only notes it in the log.
 */
public class AppletHooks {
	public static void install(GameApplet applet) {
		Log.log(1, "Applet hooks installed for " + applet.getClass().getName());
	}
}
