/*
 * Fetches an audio clip from a URL relative to the applet's code base when prepared; isReady
 * reports whether a clip was obtained, and cancel stops playback but keeps the clip.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

/**
 * An audio clip, loaded relative to the applet's code base.
 */
public class EventResource extends GameEvent {
    public Applet applet;
    public AudioClip clip;

    public EventResource(String name, String path, Applet applet) {
        super(name, path);
        this.applet = applet;
    }

    public void prepare() {
        try {
            clip = applet.getAudioClip(new URL(applet.getCodeBase(), path));
        } catch (Exception e) {
            // A failure is only logged, so clip keeps its earlier value and isReady tells whether
            // one exists.
            System.err.println("Unable to load sound " + path + ": " + e);
        }
    }

    public void cancel() {
        if (clip != null) {
            clip.stop();
        }
    }

    public AudioClip getClip() {
        return clip;
    }

    public boolean isReady() {
        return clip != null;
    }
}
