/*
 * Produces an image that is the source pixels, with each pixel whose mask level reaches a
 * threshold replaced by 255. Fading out lowers the threshold each update, so more of the mask
 * passes it, until it reaches 0 and the phase is hidden; fading in raises it back to 255 and the
 * phase is shown. A fade only starts from the matching resting phase, and the two reset methods
 * jump straight to either end.
 */
package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class FadeMaskImage extends PixelProducer {
    private PixelBuffer source;
    private PixelBuffer mask;
    private int threshold;

    private int phase;
    private Image blendImage;

    public static final int PHASE_HIDDEN = 0;
    public static final int PHASE_FADING_IN = 1;
    public static final int PHASE_SHOWN = 2;
    public static final int PHASE_FADING_OUT = 3;

    public FadeMaskImage(PixelBuffer pb, PixelBuffer mask) {
        super(pb.width, pb.height, true);
        source = pb;
        this.mask = mask;
        phase = PHASE_SHOWN;
        threshold = 255;
        blendImage = Toolkit.getDefaultToolkit().createImage(this);
        updatePixels();
    }

    public void releaseBuffer() {
        if (blendImage != null) {
            blendImage.flush();
            blendImage = null;
        }
    }

    public void computePixels() {
        // The loop runs over source.pixels.length, so mask.pixels and pixels.pixels must be at least
        // that long.
        for (int i = 0; i < source.pixels.length; i++) {
            // Only the low 8 bits of the mask pixel count, a level from 0 to 255; at threshold 0
            // every pixel becomes 255, at 255 only mask level 255 does.
            if ((mask.pixels[i] & 255) >= threshold) {
                super.pixels.pixels[i] = 255;
            } else {
                super.pixels.pixels[i] = source.pixels[i];
            }
        }
    }

    public void update() {
        switch (phase) {
            case PHASE_FADING_IN:
                threshold += Config.maskFadeStep;
                if (threshold > 255) {
                    threshold = 255;
                    phase = PHASE_SHOWN;
                }
                updatePixels();
                break;
            case PHASE_FADING_OUT:
                // With a step of 16, a fade out from 255 goes 239, 223 and so on to -1, which is
                // clamped to 0, so it takes 16 updates.
                threshold -= Config.maskFadeStep;
                if (threshold < 0) {
                    threshold = 0;
                    phase = PHASE_HIDDEN;
                }
                updatePixels();
                break;
        }
    }

    public void drawTo(Graphics g, int x, int y) {
        g.drawImage(blendImage, x, y, null);
    }

    public void startFadeOut() {
        if (phase == PHASE_SHOWN) {
            phase = PHASE_FADING_OUT;
        }
    }

    public void startFadeIn() {
        if (phase == PHASE_HIDDEN) {
            phase = PHASE_FADING_IN;
        }
    }

    public void resetHidden() {
        threshold = 0;
        phase = PHASE_HIDDEN;
        updatePixels();
    }

    public void resetShown() {
        threshold = 255;
        phase = PHASE_SHOWN;
        updatePixels();
    }

    public boolean isHidden() {
        return phase == PHASE_HIDDEN;
    }

    public boolean isShown() {
        return phase == PHASE_SHOWN;
    }
}
