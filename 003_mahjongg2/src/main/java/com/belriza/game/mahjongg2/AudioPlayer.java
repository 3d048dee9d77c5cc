package com.belriza.game.mahjongg2;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Asynchronous audio clip player.
 * Runs AudioClip play/loop/stop commands on a background thread.
 */
public class AudioPlayer implements Runnable {

    /** Vector of [clip, command] pairs waiting to be processed */
    private Vector queue = new Vector();

    /** Shutdown flag */
    private boolean stopped;

    public AudioPlayer() {
        // The worker is not a daemon thread, so it keeps running until shutdown() is called.
        new Thread(this).start();
    }

    /**
     * Enqueue a command for the given clip.
     * Command 0 = play, 2 = loop, 1 = stop.
     */
    public synchronized void enqueue(AudioClip clip, int command) {
        Integer cmd = new Integer(command);
        // Each command takes two adjacent entries, clip then Integer. run() always removes both
        // together.
        synchronized (queue) {
            queue.addElement(clip);
            queue.addElement(cmd);
        }
        notify();
    }

    /**
     * Signal the background thread to stop.
     */
    public synchronized void shutdown() {
        stopped = true;
        notify();
    }

    /**
     * Enqueue a loop command for the given clip.
     */
    public void loop(AudioClip clip) {
        enqueue(clip, 2);
    }

    /**
     * Enqueue a play command for the given clip.
     */
    public void play(AudioClip clip) {
        enqueue(clip, 0);
    }

    /**
     * Background thread loop: waits for commands, then processes them.
     */
    public void run() {
        // The flag is checked only after a wake-up, so shutdown() must notify.
        while (!stopped) {
            // Wait for a notification
            synchronized (this) {
                try {
                    // Commands queued while the last ones ran are taken at once; their notify
                    // came before this wait.
                    if (queue.isEmpty() && !stopped)
                        wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Process all queued commands
            synchronized (queue) {
                while (queue.size() > 0) {
                    AudioClip clip = (AudioClip) queue.firstElement();
                    queue.removeElementAt(0);
                    int command = ((Integer) queue.firstElement()).intValue();
                    queue.removeElementAt(0);

                    // A null clip is dropped after both of its entries have been removed, so the
                    // pairing stays aligned.
                    if (clip == null) {
                        continue;
                    }

                    // Commands other than 0, 1 and 2 are ignored.
                    switch (command) {
                    case 0:
                        clip.play();
                        break;
                    case 1:
                        clip.stop();
                        break;
                    case 2:
                        clip.loop();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Enqueue a stop command for the given clip.
     */
    public void stopClip(AudioClip clip) {
        enqueue(clip, 1);
    }
}
