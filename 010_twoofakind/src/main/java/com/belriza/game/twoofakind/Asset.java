package com.belriza.game.twoofakind;

import java.net.URL;

/**
 * A named file of the code base that is loaded once.
 */
public class Asset {
	protected String name;
	protected String path;
	protected GameApplet applet;
	protected boolean loaded;

	public Asset(String name, String path, GameApplet applet) {
		this.name = name;
		this.path = path;
		this.applet = applet;
	}

	public String getName() {
		return name;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** The path resolved against the code base; a full URL stays as it is. */
	protected URL getUrl() throws Exception {
		return new URL(applet.getCodeBase(), path);
	}

	public boolean load() {
		return false;
	}
}
