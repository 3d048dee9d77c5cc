/*
 * Loads an audio clip through the host when asked isPriority, which answers true only if the clip
 * was obtained; dispose stops a loaded clip.
 */
package com.belriza.game.snake;

import java.applet.AudioClip;

/**
 * A sound clip from the code base.
 */
public class KindTask extends Task
{
    public AudioClip clip;

    public KindTask(String key, java.net.URL url, GameCanvas host) {
        super(key, url, host);
    }

    public boolean isPriority() {
        clip = host.getAudioClip(url);
        return clip != null;
    }

    public void dispose() {
        if (clip != null)
            clip.stop();
    }

    public AudioClip getClip() {
        return clip;
    }
}
