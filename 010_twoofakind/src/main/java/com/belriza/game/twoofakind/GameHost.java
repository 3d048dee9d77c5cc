package com.belriza.game.twoofakind;

import java.net.URL;

/**
 * Stand-in for the hosting site as the game sees it when it runs with ads (the site is not part of
 * this project): it is told when the game is won, and it shows the ad page in a new window.
 */
public class GameHost {
	private GameApplet applet;
	private boolean gameWon;

	public GameHost(GameApplet applet) {
		this.applet = applet;
	}

	public void setGameWon(boolean gameWon) {
		this.gameWon = gameWon;
	}

	public void showAd() {
		try {
			applet.getAppletContext().showDocument(new URL(applet.getAdUrl()), "_blank");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
