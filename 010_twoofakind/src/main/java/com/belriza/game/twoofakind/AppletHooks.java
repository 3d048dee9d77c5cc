package com.belriza.game.twoofakind;

/**
 * Stand-in for the page's scripting hooks, which are not part of this project: no page script talks
 * to the applet here, so installing only notes it in the log.
 */
public class AppletHooks {
	public static void install(GameApplet applet) {
		Log.log(1, "Applet hooks installed for " + applet.getClass().getName());
	}
}
