package com.belriza.game.mixedup;

import java.applet.Applet;

/**
 * An image from the code base, also kept as pixels.
 */
public class SpriteResource extends ImageLoader {
	public Sprite sprite;

	public SpriteResource(String name, String path, Applet applet) {
		super(name, path, applet);
	}

	public boolean load() {
		if (!super.load()) {
			return false;
		}
		sprite = new Sprite(getImage());
		return true;
	}

	public Sprite getSprite() {
		return sprite;
	}
}
