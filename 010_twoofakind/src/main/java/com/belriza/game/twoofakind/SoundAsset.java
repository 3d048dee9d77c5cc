/*
 * Loads one clip through the applet's getAudioClip and hands it out by getClip.
 */
package com.belriza.game.twoofakind;

import java.applet.AudioClip;

/**
 * A sound clip of the code base.
 */
public class SoundAsset extends Asset {
	private AudioClip clip;

	public SoundAsset(String name, String path, GameApplet applet) {
		super(name, path, applet);
	}

	/**
	 * A null clip sets loaded to false; an exception is printed and leaves loaded unchanged.
	 */
	public boolean load() {
		try {
			clip = applet.getAudioClip(getUrl());
			loaded = clip != null;
		} catch (Exception e) {
			System.err.println("Unable to load sound: " + path);
		}
		return loaded;
	}

	public AudioClip getClip() {
		return clip;
	}
}
