/*
 * Loads a short sound clip from the applet's code base as a kind-2 resource and reports whether it
 * is usable.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;
import java.applet.AudioClip;

public class EffectPlayer extends AudioResource {
    public AudioClip clip;
    private Applet applet;

    public EffectPlayer(String name, String path, Applet applet) {
        super(2, name, path);
        this.applet = applet;
    }

    public AudioClip getClip() {
        return clip;
    }

    public boolean load() {
        super.loadCount++;

        try {
            clip = applet.getAudioClip(applet.getCodeBase(), getPath());
        } catch (Exception exception) {
            clip = null;
        }

        // A clip that could not be fetched leaves loaded false, so callers see the failure through
        // isLoaded as well as the return value.
        if (clip == null) {
            loaded = false;
            return false;
        }

        // Playing and stopping right away exercises the clip once; if that throws, the load counts
        // as failed.
        try {
            clip.play();
            clip.stop();
        } catch (Exception exception) {
            loaded = false;
            return false;
        }

        loaded = true;
        return true;
    }
}
