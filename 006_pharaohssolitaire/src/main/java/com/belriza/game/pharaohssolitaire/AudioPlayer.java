package com.belriza.game.pharaohssolitaire;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Plays, loops and stops audio clips, and remembers what it started so that stopAll can silence
 * it.
 */
public class AudioPlayer {

    /** Clips this player has started */
    private final Vector clips = new Vector();

    public void play(AudioClip clip) {
        if (clip == null) {
            return;
        }
        remember(clip);
        clip.play();
    }

    /**
     * Loops the clip until it is stopped.
     */
    public void playMusic(AudioClip clip) {
        if (clip == null) {
            return;
        }
        remember(clip);
        clip.loop();
    }

    public void stop(AudioClip clip) {
        if (clip != null) {
            clip.stop();
        }
    }

    public void stopAll() {
        synchronized (clips) {
            for (int i = 0; i < clips.size(); i++) {
                ((AudioClip) clips.elementAt(i)).stop();
            }
            clips.removeAllElements();
        }
    }

    private void remember(AudioClip clip) {
        synchronized (clips) {
            if (!clips.contains(clip)) {
                clips.addElement(clip);
            }
        }
    }
}
