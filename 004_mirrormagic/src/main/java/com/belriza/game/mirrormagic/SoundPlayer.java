/*
 * Forwards play and loop to an AudioClip, skipping null clips, until the player is closed. Stop
 * still works after close, so a looping clip can be silenced.
 */
package com.belriza.game.mirrormagic;

import java.applet.AudioClip;

/**
 * Plays clips; once closed it plays nothing more.
 */
public class SoundPlayer {
    private boolean closed = false;

    public void play(AudioClip clip) {
        if (!closed && clip != null) {
            clip.play();
        }
    }

    public void loop(AudioClip clip) {
        if (!closed && clip != null) {
            clip.loop();
        }
    }

    public void stop(AudioClip clip) {
        if (clip != null) {
            clip.stop();
        }
    }

    public void close() {
        closed = true;
    }
}
