/*
 * Fetches an audio clip relative to the applet's code base, counting each load attempt.
 */
package com.belriza.game.mixedup;

import java.applet.Applet;
import java.applet.AudioClip;

/**
 * A sound clip from the code base.
 */
public class SoundResource extends Resource {
	public Applet applet;
	public AudioClip clip;

	public SoundResource(String name, String path, Applet applet) {
		super(Resource.TYPE_SOUND, name, path);
		this.applet = applet;
	}

	public boolean load() {
		attempts++;
		clip = applet.getAudioClip(applet.getCodeBase(), getPath());
		loaded = clip != null;
		return loaded;
	}

	public void unload() {
		// Unloading only stops the clip; the reference stays, so getClip still returns it.
		if (clip != null) {
			clip.stop();
		}
	}

	public AudioClip getClip() {
		return clip;
	}
}
