/*
 * Null clips are ignored. A clip stays listed after it ends by itself, until stop or stopAll
 * removes it.
 */
package com.belriza.game.twoofakind;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Plays and loops clips and remembers them, so stopAll can silence all it started.
 */
public class SoundPlayer {
	private Vector clips = new Vector();

	/**
	 * The contains check lists each clip once however often it plays, so the single removeElement
	 * in stop forgets it.
	 */
	private void remember(AudioClip clip) {
		if (!clips.contains(clip)) {
			clips.addElement(clip);
		}
	}

	public void play(AudioClip clip) {
		if (clip != null) {
			remember(clip);
			clip.play();
		}
	}

	public void loop(AudioClip clip) {
		if (clip != null) {
			remember(clip);
			clip.loop();
		}
	}

	public void stop(AudioClip clip) {
		if (clip != null) {
			clip.stop();
			clips.removeElement(clip);
		}
	}

	public void stopAll() {
		for (int i = 0; i < clips.size(); i++) {
			((AudioClip) clips.elementAt(i)).stop();
		}
		clips.removeAllElements();
	}
}
