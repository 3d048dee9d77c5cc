/*
 * Shows an image at a point for a fixed number of onEnter ticks and then hides it. showAt places
 * it and restarts the count; when a listener is set, it also asks the listener to play the effect
 * named by callbackTag. The image starts hidden.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class TimedImage extends GameNode {
    public Point position;
    public GameApplet listener;
    public Image image;
    public int width;
    public int duration;
    public int elapsed;
    public String callbackTag;
    public int layer;

    public int getWidth() {
        return this.width;
    }

    public TimedImage(Image image) {
        this.duration = 50;
        this.position = new Point();
        this.image = image;
        setWidth(image.getWidth(null));
        // layer gets the image height.
        setLayer(image.getHeight(null));
        hide();
    }

    public void hide() {
        setEnabled(false);
        markNeedsPaint();
    }

    public void onEnter() {
        // Ticks while hidden do not count.
        if (this.enabled) {
            this.elapsed++;
            // With duration 50, the image hides on the 50th tick after showAt.
            if (this.elapsed >= this.duration) {
                hide();
            }
        }
    }

    public void draw(Graphics g) {
        if (this.needsPaint && this.enabled) {
            g.drawImage(this.image, this.position.x, this.position.y, null);
        }
    }

    public void setLayer(int zOrder) {
        this.layer = zOrder;
    }

    public void setDuration(int d) {
        this.duration = d;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void showAt(int x, int y) {
        this.position.setLocation(x, y);
        this.elapsed = 0;
        setEnabled(true);
        markNeedsPaint();
        if (this.listener != null) {
            this.listener.playEffect(this.callbackTag);
        }
    }
}
