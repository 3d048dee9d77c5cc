package com.belriza.game.pixelpanic;

import java.applet.Applet;

public class SpriteResource extends ImageResource {

	/** Create the sprite resource.
	 */
	public SpriteResource(String id, String className, Applet loader) {
		// The type code is set after the superclass constructor, which would otherwise set it.
		super(id, className, loader);
		type = 3;
	}

	/**
	 * The sprite is built only after the base image loads; on failure it keeps its old value.
	 */
	public boolean load() {
		if (!super.load()) {
			return false;
		}
		// create a sprite to hold our image
		sprite = new ImageBuffer(getImage());
		return true;
	}
	// the sprite for drawing
	public ImageBuffer sprite = null;
}
