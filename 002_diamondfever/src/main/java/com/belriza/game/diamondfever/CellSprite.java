package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/**
 * One cell drawn from its block image with the gem overlay blended in by glow (0 none, 255 all
 * overlay) and the whole made transparent by alpha (255 opaque), shaped by the frame's own alpha.
 * Positions are relative to the origin, and drawing is clipped to the surface.
 */
public class CellSprite {
    private ImageFrame frame;
    private Rectangle surface;
    private int originX;
    private int originY;
    private int x;
    private int y;
    private ImageFrame block;
    private ImageFrame gem;
    private int alpha = 255;
    private int glow = 0;
    private boolean changed = true;
    private Image image;

    public CellSprite(ImageFrame frame, Rectangle surface, int originX, int originY) {
        this.frame = frame;
        this.surface = surface;
        this.originX = originX;
        this.originY = originY;
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setImages(ImageFrame block, ImageFrame gem) {
        if (this.block != block || this.gem != gem) {
            this.block = block;
            this.gem = gem;
            changed = true;
        }
    }

    public void setAlpha(int value) {
        value = Math.max(0, Math.min(255, value));
        if (alpha != value) {
            alpha = value;
            changed = true;
        }
    }

    public void setGlow(int value) {
        value = Math.max(0, Math.min(255, value));
        if (glow != value) {
            glow = value;
            changed = true;
        }
    }

    /** Builds the blended image again when an input changed. */
    public void refresh() {
        if (!changed || block == null) {
            return;
        }
        changed = false;
        int width = block.width;
        int height = block.height;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int base = block.pixels[i];
            int over = gem != null && i < gem.pixels.length ? gem.pixels[i] : base;
            int shape = frame != null && i < frame.pixels.length ? frame.pixels[i] >>> 24 : 255;
            int a = ((base >>> 24) * shape / 255) * alpha / 255;
            pixels[i] = (a << 24) | blend(over, base, glow);
        }
        if (image != null) {
            image.flush();
        }
        image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
    }

    /** Mixes the RGB of source over dest by amount out of 255. */
    public static int blend(int source, int dest, int amount) {
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = (source >> shift) & 0xFF;
            int d = (dest >> shift) & 0xFF;
            rgb |= (d + (s - d) * amount / 255) << shift;
        }
        return rgb;
    }

    public void draw(Graphics g) {
        if (image == null || alpha == 0) {
            return;
        }
        Graphics clipped = g.create();
        clipped.clipRect(surface.x, surface.y, surface.width, surface.height);
        clipped.drawImage(image, originX + x, originY + y, null);
        clipped.dispose();
    }

    public void dispose() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }
}
