package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

/**
 * A sprite drawn from an image. Draw modes 0, 1 and 4 take the colour from the image and the
 * opacity from the mask (or the overlay); mode 2, the default, takes the colour from the mask and
 * the opacity from the image, which shades an area. Without a mask the image's own alpha counts.
 */
public class ButtonSprite extends Actor {
    private PixelBuffer image, mask, overlay, selectedImage;
    private int alpha = 255;
    private int drawMode = 2;
    private Rectangle clip;
    private Rectangle frameRect;
    private int frameOffset, frameStep;
    private int blinkCount, blinkTicks;
    private boolean interactive = true;
    private double scale = 1.0;

    public ButtonSprite(DisplaySettings settings) {
        super(settings);
    }

    public ButtonSprite(DisplaySettings settings, int x, int y, int w, int h) {
        super(settings, x, y, w, h);
    }

    public void setImage(PixelBuffer image) { this.image = image; setDirty(true); }
    public PixelBuffer getImage() { return image; }
    public void setFrame(PixelBuffer image) { setImage(image); }
    public PixelBuffer getFrame() { return image; }
    public void setMask(PixelBuffer mask) { this.mask = mask; }
    public PixelBuffer getMask() { return mask; }
    public void setTileImage(PixelBuffer mask) { setMask(mask); }
    public void setOverlay(PixelBuffer overlay) { this.overlay = overlay; }
    public void setSelectedImage(PixelBuffer image) { selectedImage = image; }
    public void setAlpha(int alpha) { this.alpha = Math.max(0, Math.min(255, alpha)); setDirty(true); }
    public int getAlpha() { return alpha; }
    public void setDrawMode(int mode) { drawMode = mode; }
    public void setInteractive(boolean b) { interactive = b; }
    public void setScale(double scale) { this.scale = scale; }

    public void setClipBounds(int x, int y, int w, int h) { clip = new Rectangle(x, y, w, h); }
    public void setClip(int x, int y, int w, int h) { setClipBounds(x, y, w, h); }
    public void setArea(int x, int y, int w, int h) { setClipBounds(x, y, w, h); }
    public void setSourceRect(int x, int y, int w, int h) { sourceRect = new Rectangle(x, y, w, h); }

    public Rectangle getArea() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /** Frames are areas of the image frameStep rows apart, starting frameOffset rows down. */
    public void setFrameRect(int x, int y, int w, int h) { frameRect = new Rectangle(x, y, w, h); }
    public void setFrameOffset(int offset) { frameOffset = offset; }
    public void setFrameStep(int step) { frameStep = step; }

    /**
     * With an image set, the image is cut into count frames stacked one above the other.
     */
    public void setFrameCount(int count) {
        frameTotal = count;
        if (image != null && count > 0) {
            frameStep = image.height / count;
            setHeight(frameStep);
            frameRect = new Rectangle(0, 0, image.width, frameStep);
        }
    }

    public void setFrame(int frame) { showFrame(frame); }

    public void showFrame(int frame) {
        frameIndex = frame;
        setDirty(true);
    }

    /** The sprite blinks count times, then stays shown; restart blinks it again. */
    public void setBlinkCount(int count) { blinkCount = count; blinkTicks = 0; }
    public void restart() { blinkTicks = 0; }

    public void update() {
        blinkTicks++;
        super.update();
    }

    public void draw(PixelBuffer buffer) {
        drawAt(buffer, getScreenX(), getScreenY());
    }

    public void drawAt(PixelBuffer buffer, int x, int y) {
        if (image == null || alpha <= 0 || (blinkTicks < blinkCount * 10 && (blinkTicks / 5) % 2 == 1)) {
            return;
        }
        Rectangle src;
        if (sourceRect != null) {
            src = new Rectangle(sourceRect);
        } else if (frameRect != null) {
            src = new Rectangle(frameRect);
            src.y += frameOffset + frameIndex * frameStep;
        } else {
            src = new Rectangle(0, 0, image.width, image.height);
        }
        src.width = Math.min(src.width, getWidth());
        src.height = Math.min(src.height, getHeight());
        if (clip != null) {
            Rectangle dest = new Rectangle(x, y, src.width, src.height).intersection(clip);
            if (dest.isEmpty()) {
                return;
            }
            src = new Rectangle(src.x + dest.x - x, src.y + dest.y - y, dest.width, dest.height);
            x = dest.x;
            y = dest.y;
        }
        if (mask != null && drawMode == 2) {
            ImageOps.blendRegion(mask, image, src.x, src.y, src.width, src.height, buffer, x, y, 0, alpha);
        } else if (mask != null || overlay != null) {
            ImageOps.blendRegion(image, mask != null ? mask : overlay, src.x, src.y, src.width, src.height,
                    buffer, x, y, 0, alpha);
        } else {
            ImageOps.blendRegion(image, null, src.x, src.y, src.width, src.height, buffer, x, y, 1, alpha);
        }
    }
}
