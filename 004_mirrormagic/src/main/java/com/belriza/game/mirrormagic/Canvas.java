/*
 * Draws into a PixelBuffer through a clip rectangle, using the current colour and alpha. setPixel
 * is the plotting path for drawLine and drawRect: it drops points outside clip, writes the colour
 * directly at alpha 255, skips at alpha 0 and otherwise blends with the existing pixel. drawLine
 * shifts its endpoints by the offset fields, while fillRect covers the whole clip through
 * ImageOps. reset restores colour 0, alpha 255 and zero offsets and, when an image is set, the
 * full-image clip.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

public class Canvas {
    public PixelBuffer image;
    public Rectangle clip = new Rectangle();
    public int offsetX;
    public int offsetY;
    public int color;
    public int alpha;

    public Canvas(PixelBuffer image) {
        this.image = image;
        this.reset();
    }

    public Canvas() {
        this.reset();
    }

    /**
     * Integer line stepping: it moves one pixel per step along the longer axis and steps the
     * shorter axis when the accumulated error exceeds the longer span. Both endpoints are plotted.
     * The branch picks the major axis; for example, (0,0) to (5,2) steps along x.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        int x, y, step_x = 1, step_y = 1, error = 0;

        x = x1 + offsetX;
        y = y1 + offsetY;
        x2 += offsetX;
        y2 += offsetY;

        int incr_x = x2 - x;
        int incr_y = y2 - y;

        // Spans are made positive and their signs kept in step_x and step_y, so one loop per major
        // axis covers every direction.
        if (incr_x < 0) { step_x = -1; incr_x = -incr_x; }
        if (incr_y < 0) { step_y = -1; incr_y = -incr_y; }

        if (incr_y <= incr_x) {
            final int incr_x2 = incr_x << 2;
            final int incr_y2 = incr_y << 2;

            for (;;) {
                setPixel(x, y);
                if (x == x2) break;
                x += step_x;

                if ((error += incr_y2) > incr_x) {
                    y += step_y; error -= incr_x2;
                }
            }
        } else {
            final int incr_x2 = incr_y << 2;
            final int incr_y2 = incr_x << 2;

            for (;;) {
                setPixel(x, y);
                if (y == y2) break;
                y += step_y;

                if ((error += incr_y2) > incr_y) {
                    x += step_x; error -= incr_x2;
                }
            }
        }
    }

    /**
     * Coordinates are absolute here: the offsets are not applied.
     */
    public void setPixel(int x, int y) {
        if (!this.clip.contains(x, y)) {
            return;
        }

        // The clip starts as the full image and can only shrink, so this index stays inside the
        // pixel array.
        final int pixelID = x + this.image.width * y;

        switch (this.alpha) {
            case 0:
                return;
            case 255:
                this.image.setPixel(x, y, this.color);
                return;
        }

        final int source = this.color;
        final int destination = this.image.pixels[pixelID];

        final int sR = source >> 16 & 0xff;
        final int sG = source >> 8 & 0xff;
        final int sB = source & 0xff;

        final int dR = destination >> 16 & 0xff;
        final int dG = destination >> 8 & 0xff;
        final int dB = destination & 0xff;

        // Blends each channel linearly as d + (s - d) * alpha / 256. For example, s 255, d 0 and
        // alpha 128 give 127.
        final int x1 = dR + ((sR - dR) * this.alpha >> 8) << 16;
        final int x2 = dG + ((sG - dG) * this.alpha >> 8) << 8;
        final int x3 = dB + ((sB - dB) * this.alpha >> 8);

        final int opaque = 0xff << 24;

        this.image.pixels[pixelID] = opaque | x1 | x2 | x3;
    }

    /**
     * Builds the outline from four lines; the side lines skip the corner rows that the top and
     * bottom lines already drew.
     */
    public void drawRect(int x, int y, int width, int height) {
        this.drawLine(x, y, x + width - 1, y);
        this.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        this.drawLine(x, y + 1, x, y + (height - 2));
        this.drawLine(x + width - 1, y + 1, x + width - 1, y + (height - 2));
    }

    /**
     * Fills the current clip rectangle itself: there are no position arguments and the offsets are
     * ignored.
     */
    public void fillRect() {
        switch (this.alpha) {
            case 0:
                return;
            case 255:
                ImageOps.fillRect(this.image, this.clip.x, this.clip.y, this.clip.width, this.clip.height, this.color);
                return;
        }

        ImageOps.fillRectAlpha(this.image, this.clip.x, this.clip.y, this.clip.width, this.clip.height, this.color, this.alpha);
    }

    /**
     * The clip can only shrink here. Disjoint rectangles produce an empty clip, after which
     * setPixel draws nothing.
     */
    public void intersectBounds(int x, int y, int width, int height) {
        this.clip = this.clip.intersection(new Rectangle(x, y, width, height));
    }

    public void reset() {
        this.color = 0;
        this.alpha = 255;
        this.offsetX = 0;
        this.offsetY = 0;

        // The no-argument constructor has no image, so the clip stays empty until an image is
        // assigned and resetBounds is called.
        if (this.image != null) {
            this.resetBounds();
        }
    }

    public void resetBounds() {
        this.clip.setBounds(0, 0, this.image.width, this.image.height);
    }

    public void resetAndClip(int x, int y, int width, int height) {
        this.resetBounds();
        this.intersectBounds(x, y, width, height);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
