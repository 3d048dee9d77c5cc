/*
 * Records clips instead of sounding them. play() notes effects and playMusic() notes music, and
 * count() tells how often one named effect was played.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.AudioClip;
import java.util.ArrayList;
import java.util.List;

/**
 * An audio player that notes what it is asked to play, for tests.
 */
public class RecordingPlayer extends AudioPlayer {
    public final List<AudioClip> played = new ArrayList<AudioClip>();
    public final List<AudioClip> looped = new ArrayList<AudioClip>();

    public void play(AudioClip clip) {
        played.add(clip);
    }

    public void playMusic(AudioClip clip) {
        looped.add(clip);
    }

    /**
     * Finds the clip by name in the game's secondaryQueue and counts identical entries in played.
     * Music in looped is not counted.
     */
    public int count(GameApplet game, String sound) {
        AudioClip clip = game.secondaryQueue.findEffectPlayer(sound).getClip();
        int n = 0;
        for (AudioClip c : played) {
            if (c == clip) {
                n++;
            }
        }
        return n;
    }
}
