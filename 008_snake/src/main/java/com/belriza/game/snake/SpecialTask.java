/*
 * Fetches an image through the host and blocks in isPriority until a MediaTracker has finished it,
 * reporting success only when the tracker saw no error; dispose flushes the image.
 */
package com.belriza.game.snake;

import java.awt.Image;
import java.awt.MediaTracker;

/**
 * An image from the code base, loaded completely before it counts as loaded.
 */
public class SpecialTask extends Task
{
    public Image image;

    public SpecialTask(String key, java.net.URL url, GameCanvas host) {
        super(key, url, host);
    }

    public boolean isPriority() {
        try {
            image = host.getImage(url);
            MediaTracker tracker = new MediaTracker(host);
            tracker.addImage(image, 0);
            // This blocks the calling thread, and an interrupt makes the task count as failed.
            tracker.waitForID(0);
            return !tracker.isErrorID(0);
        } catch (InterruptedException e) {
            return false;
        }
    }

    public void dispose() {
        if (image != null)
            image.flush();
    }

    public Image getImage() {
        return image;
    }
}
