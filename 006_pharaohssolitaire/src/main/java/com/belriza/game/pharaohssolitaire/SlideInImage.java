/*
 * Reveals an image a little more on each onEnter tick, from one side, until the shown extent
 * reaches a fraction of its bounds, and shrinks it back the same way when that fraction drops.
 * Direction, speed, position, size and stretching are read by name through ConfigParser in the
 * constructor. This happens before resizeTo, because the target extent depends on bounds and
 * direction. draw paints only the revealed strip, either cropped from the image in place or with
 * the whole image stretched into it.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;

public class SlideInImage extends ImageComponent implements AttributeSink {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;
    public Image image;
    public int direction;
    public int speed;
    public boolean fitToBounds;
    /**
     * Pixels of the image currently revealed along the slide axis.
     */
    public int extent;
    /**
     * Fraction of the bounds to reveal, kept between 0 and 1 by setScale.
     */
    public double scale;

    public SlideInImage(Image image, String name, double ratio) {
        direction = LEFT;
        speed = 1;
        fitToBounds = false;
        // Without an image nothing is configured, scale stays 0 and draw never paints.
        if (image != null) {
            this.image = image;
            parseAttributes(name);
            resizeTo(ratio);
        }
    }

    public int getExtent() {
        // Example: scale 0.5, width 200 and direction LEFT give 100.
        return (int) (scale * (direction == LEFT || direction == RIGHT ? this.bounds.width : this.bounds.height));
    }

    public void onEnter() {
        int max = getExtent();
        // Moves extent by speed toward max and clamps it so it never overshoots: extent 0, max 25
        // and speed 10 go 10, 20, 25. When the two are equal, nothing is repainted.
        if (max > extent) {
            extent += speed;
            if (max < extent) {
                extent = max;
            }
            markNeedsPaint();
            return;
        }
        if (max >= extent) {
            return;
        }
        extent -= speed;
        if (max > extent) {
            extent = max;
        }
        markNeedsPaint();
    }

    public void parseAttributes(String name) {
        ConfigParser.parseSettings(name, this);
        markNeedsPaint();
    }

    @Override
    public void setAttribute(String name, String value) {
        if (name.equalsIgnoreCase("direction")) {
            if (value.equalsIgnoreCase("left")) {
                direction = LEFT;
            } else if (value.equalsIgnoreCase("right")) {
                direction = RIGHT;
            } else if (value.equalsIgnoreCase("up")) {
                direction = UP;
            } else if (value.equalsIgnoreCase("down")) {
                direction = DOWN;
            } else {
                // An unknown direction is traced and the old direction is kept.
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("speed")) {
            try {
                speed = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("scale")) {
            // The scale key sets fitToBounds, not the scale field.
            try {
                fitToBounds = ConfigParser.parseBoolean(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("x")) {
            try {
                this.bounds.x = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("y")) {
            try {
                this.bounds.y = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("width")) {
            try {
                this.bounds.width = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else if (name.equalsIgnoreCase("height")) {
            try {
                this.bounds.height = ConfigParser.parseInteger(value);
            } catch (Exception e) {
                ConfigParser.traceValue(name, value);
            }
        } else {
            ConfigParser.traceMessage(name);
        }
    }

    public void draw(Graphics g) {
        if (image == null || !enabled || !needsPaint) {
            return;
        }
        super.draw(g);
        // locked is cleared on every painted frame.
        if (locked) {
            clearUpdate();
        }
        int off_x = 0;
        int off_y = 0;
        int w = 0;
        int h = 0;
        // Only the revealed part of the image is drawn, anchored on the side it slides in from
        switch (direction) {
            case LEFT:
                // Example: width 200 and extent 50 draw the strip from x 150 to 200 of the bounds.
                off_x = this.bounds.width - extent;
                off_y = 0;
                w = extent;
                h = this.bounds.height;
                break;
            case RIGHT:
                off_x = 0;
                off_y = 0;
                w = extent;
                h = this.bounds.height;
                break;
            case UP:
                off_x = 0;
                off_y = this.bounds.height - extent;
                w = this.bounds.width;
                h = extent;
                break;
            case DOWN:
                off_x = 0;
                off_y = 0;
                w = this.bounds.width;
                h = extent;
                break;
        }
        if (fitToBounds) {
            // The whole image is squeezed into the revealed strip.
            g.drawImage(image, this.bounds.x + off_x, this.bounds.y + off_y, (this.bounds.x + off_x) + w, (this.bounds.y + off_y) + h, 0, 0, image.getWidth(null), image.getHeight(null), null);
        } else {
            // The source rectangle uses the same offsets, so the image is cropped in place and
            // does not move as it is revealed.
            g.drawImage(image, this.bounds.x + off_x, this.bounds.y + off_y, (this.bounds.x + off_x) + w, (this.bounds.y + off_y) + h, off_x, off_y, off_x + w, off_y + h, null);
        }
    }

    public void resizeTo(double ratio) {
        setScale(ratio);
        // Snaps extent to the new target, so resizing shows no slide.
        extent = getExtent();
    }

    public void setScale(double ratio) {
        // The check runs before clamping, so a ratio above 1 still repaints even when scale is
        // already 1.
        if (ratio != scale) {
            if (ratio >= 1.0d) {
                ratio = 1.0d;
            } else if (ratio <= 0.0d) {
                ratio = 0.0d;
            }
            scale = ratio;
            markNeedsPaint();
        }
    }

    public void clearUpdate() {
        locked = false;
    }
}
