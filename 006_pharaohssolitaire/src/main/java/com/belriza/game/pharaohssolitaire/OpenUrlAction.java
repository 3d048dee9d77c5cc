/*
 * On attach, hands url to host.playEffect, then marks itself for removal.
 */
package com.belriza.game.pharaohssolitaire;

public class OpenUrlAction extends GameNode {
	public GameApplet host;
	public String url;
	public OpenUrlAction(String url, GameApplet host) {
		this.url = url;
		this.host = host;
	}
	public void onAttached() {
		host.playEffect(url);
		setPendingRemoval(true);
	}
}
