/*
 * Audio resource loaded relative to the applet's code base. load counts the attempt, fetches the
 * clip, and confirms it by playing and stopping it once. loaded, which isEnabled reports, becomes
 * true only when both the fetch and that probe succeed.
 */
package com.belriza.game.diamondfever;

import java.applet.Applet;
import java.applet.AudioClip;

public class SoundAsset extends ResourceBase {
    public AudioClip clip;
    private Applet applet;

    public SoundAsset(String name, String path, Applet context) {
        super(2, name, path);
        applet = context;
    }

    public AudioClip getClip() {
        return clip;
}

    /** True once the clip has loaded and may be played. */
    public boolean isEnabled() {
        return loaded;
    }

    public boolean load() {
        loadAttempts++;
        try {
            // Any exception from the fetch is handled the same as a null clip.
            clip = applet.getAudioClip(applet.getCodeBase(), getPath());
        } catch (Exception e) {
            clip = null;
        }
        if (clip==null) {
            loaded = false;
            return false;
        } else {
            // Might throw an exception.
            try {
                // A failing probe leaves loaded false even though clip stays set.
                clip.play();
                clip.stop();
            } catch (Exception e) {
                loaded = false;
                return false;
            }
            loaded = true;
            return true;
        }
    }
}
