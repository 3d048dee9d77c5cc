/*
 * Image asset of type 3 that also builds a PixelBuffer after a successful load; if the load fails,
 * the buffer stays null.
 */
package com.belriza.game.snapshot;

import java.applet.Applet;

public class PixelImageAsset extends ImageAsset {
	public PixelBuffer image = null;

	public PixelImageAsset(String name, String path, Applet applet) {
		super(name, path, applet);
		this.type = 3;
	}

	public boolean load() {
		if (!super.load()) {
			return false;
		}
		this.image = new PixelBuffer(getImage());
		return true;
	}
}
