/*
 * Loads a sound clip through the applet, relative to its code base. It marks the clip loaded only
 * if the clip is non-null and survives one play followed by a stop.
 */
package com.belriza.game.snapshot;

import java.applet.Applet;
import java.applet.AudioClip;

public class AudioAsset extends Asset {
	public AudioClip clip;
	private Applet applet;

	public AudioAsset(String name, String path, Applet applet) {
		super(2, name, path);
		this.applet = applet;
	}

	public AudioClip getClip() {
		return this.clip;
	}

	public boolean load() {
		// Counted on every call, so failed attempts are included too.
		this.attempts += 1;
		try {
			this.clip = this.applet.getAudioClip(this.applet.getCodeBase(), getPath());
		} catch (Exception e) {
			this.clip = null;
		}
		if (this.clip == null) {
			this.loaded = false;
			return false;
		}
		// play and stop once to check that the clip is usable
		try {
			this.clip.play();
			this.clip.stop();
		} catch (Exception e) {
			this.loaded = false;
			return false;
		}
		this.loaded = true;
		return true;
	}
}
