/*
 * Draws one image at a list of points and bobs them all up and down together. onEnter advances a
 * cosine wave and asks for a repaint every second tick, and draw paints every point shifted by the
 * current offset, then clears needsPaint.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImageCluster extends GameNode {
    public ObjectList points = new ObjectList();
    public Image image;
    public float offsetX;
    public float offsetY;
    public int frame;
    public float angle = 0.0f;
    public float angleStep = 0.1f;
    public float amplitude = 10.0f;

    public ImageCluster(Image image) {
        this.image = image;
    }

    public void addPoint(int x, int y) {
        // Stores the top-left corner, so the image is centred on the given point.
        this.points.add(new Point(x - (this.image.getWidth(null) / 2), y - (this.image.getHeight(null) / 2)));
        markNeedsPaint();
    }

    public void clearPoints() {
        this.points.clear();
        markNeedsPaint();
    }

    public int getPointCount() {
        return this.points.size();
    }

    // Bobs the images up and down along a cosine wave
    public void onEnter() {
        if (this.alive && this.enabled) {
            // Example: amplitude 10 gives offsets from 10 down to -10 and back; with angleStep
            // 0.1, a full swing takes about 63 ticks.
            this.offsetY = (float) ((int) (Math.cos((double) this.angle) * ((double) this.amplitude)));
            this.angle += this.angleStep;
            this.frame++;
            // Repaints on even frames only, which halves the redraws.
            if (this.frame % 2 == 0) {
                markNeedsPaint();
            }
        }
    }

    public void draw(Graphics g) {
        if (this.needsPaint && this.enabled && this.alive) {
            int offsetX = (int) this.offsetX;
            int offsetY = (int) this.offsetY;
            for (int i = 0; i < this.points.size(); i++) {
                Point point = (Point) this.points.get(i);
                g.drawImage(this.image, point.x + offsetX, point.y + offsetY, null);
            }
            setNeedsPaint(false);
        }
    }

    public void setAmplitude(float a) {
        this.amplitude = a;
    }

    public void setAngleStep(float step) {
        this.angleStep = step;
    }
}
