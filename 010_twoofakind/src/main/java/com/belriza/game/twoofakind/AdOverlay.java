package com.belriza.game.twoofakind;

/**
 * Stand-in for the advertising break between levels: the ad service is not part of the project,
 * so showing an ad opens the page's ad link through the host.
 */
public class AdOverlay {
	public void show(GameHost host) {
		host.showAd();
	}
}
