package com.belriza.game.mixedup;

/**
 * Stand-in for the page-side hook the applet installs when the debug setting is on. What that hook
 * did is not in this project and is not rebuilt: installing this one only prints that it was
 * installed.
 */
public class AppletHook {
	public static void install(GameApplet applet) {
		System.out.println("Applet hook installed for " + applet.getClass().getName());
	}
}
