package com.belriza.game.mixedup;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The debug hook the applet installs when the debug setting is on: F11 prints the current
 * screen, so a tester can see where the game stands.
 */
public class AppletHook {
	public static void install(final GameApplet applet) {
		applet.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F11 && applet.getRenderer().getCurrent() != null) {
					System.out.println("Screen: " + applet.getRenderer().getCurrent().name);
				}
			}
		});
	}
}
