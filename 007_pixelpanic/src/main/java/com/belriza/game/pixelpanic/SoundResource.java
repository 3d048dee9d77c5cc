package com.belriza.game.pixelpanic;

import java.applet.Applet;
import java.applet.AudioClip;

public class SoundResource extends Resource {

	/** Create the resource.
	 */
	public SoundResource(String id, String className, Applet loader) {
		super(2, id, className);
		this.applet = loader;
	}

	/** Get the clip.
	 */
	public AudioClip getClip() {
		return clip;
	}

	/** Load the audio clip.
	 *  @return <b>true</b> if the clip is successfully loaded and playable, otherwise <b>false</b>
	 */
	public boolean load() {
		// increment counter by 1
		loadCount++;
		// A thrown exception and a null clip are both treated as a failed load, with loaded set to
		// false.
		try {
			clip = applet.getAudioClip(applet.getCodeBase(), getFileName());
		} catch (Exception e) {
			clip = null;
		}
		if (clip == null) {
			loaded = false;
			return false;
		}
		try {
			// play and stop once to check that the clip can be played
			clip.play();
			clip.stop();
		} catch (Exception e) {
			loaded = false;
			return false;
		}
		loaded = true;
		return true;
	}
	private Applet applet;
	public AudioClip clip;
}
