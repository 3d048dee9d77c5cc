/*
 * Draws a sprite, or the lastBounds sub-rectangle of its image, trimmed to an optional clip
 * rectangle set by setClip. draw first narrows the source rectangle and the destination point to
 * the clip, then picks an ImageBlender routine by whether there is an image, a mask overlay and an
 * alpha below 255. With no image, only a masked tint is drawn.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Rectangle;

/**
 * Clips graphical elements with a region while rendering.
 */
public class ClippedSprite extends SpriteWidget {
    private Rectangle clip;

    public ClippedSprite(SpriteGrid courier, int width, int height, int x, int y) {
        super(courier, width, height, x, y);
    }

    public void draw(PixelBuffer target, int x, int y) {
        int sx = (lastBounds != null ? lastBounds.x : 0);
        int sy = (lastBounds != null ? lastBounds.y : 0);
        int sw = (lastBounds != null ? lastBounds.width : getWidth());
        int sh = (lastBounds != null ? lastBounds.height : getHeight());

        if (clip != null) {
            // Trimming the left edge moves the source origin by the same amount: with clip.x 10, x
            // 4 and sw 20, sx grows by 6, sw drops to 14 and drawing starts at 10. A clip width of
            // 10 then cuts sw to 10 on the right.
            if (x < clip.x) {
                sx += clip.x - x;
                sw -= clip.x - x;
                x = clip.x;
            }
            if (y < clip.y) {
                sy += clip.y - y;
                sh -= clip.y - y;
                y = clip.y;
            }
            if (x + sw > clip.x + clip.width) {
                sw -= x + sw - (clip.x + clip.width);
            }
            if (y + sh > clip.y + clip.height) {
                sh -= y + sh - (clip.y + clip.height);
            }
            // A sprite lying wholly outside the clip ends up with a zero or negative width or
            // height and is not drawn.
            if (sw <= 0 || sh <= 0) {
                return;
            }
        }

        if (image != null) {
            if (lastBounds != null) {
                if (overlay != null) {
                    if (alpha < 255) {
                        // With lastBounds set, an alpha of zero or less draws nothing.
                        if (alpha <= 0) {
                            return;
                        }

                        ImageBlender.blendRectWithMaskAlpha(image, sx, sy, sw, sh, target, x, y, overlay, alpha);
                    } else {
                        ImageBlender.blendRectWithMask(image, sx, sy, sw, sh, target, x, y, overlay);
                    }
                } else {
                    if (alpha < 255) {
                        if (alpha <= 0) {
                            return;
                        }

                        ImageBlender.blendRectAlpha(image, sx, sy, sw, sh, target, x, y, alpha);
                    } else {
                        ImageBlender.copyRect(image, sx, sy, sw, sh, target, x, y);
                    }
                }
            } else {
                if (overlay != null) {
                    if (alpha < 255) {
                        ImageBlender.blendRectWithMaskAlpha(image, sx, sy, sw, sh, target, x, y, overlay, alpha);
                    } else {
                        ImageBlender.blendRectWithMask(image, sx, sy, sw, sh, target, x, y, overlay);
                    }
                }
                else {
                    if (alpha < 255) {
                        ImageBlender.blendRectAlpha(image, sx, sy, sw, sh, target, x, y, alpha);
                    } else {
                        ImageBlender.copyRect(image, sx, sy, sw, sh, target, x, y);
                    }
                }
            }
        } else {
            if (overlay != null) {
                ImageBlender.tintRectWithMask(tintColor, sx, sy, sw, sh, target, x, y, overlay, alpha);
            }
        }
    }

    /**
     * The first call creates the clip. Later calls change it, and make the sprite visible again,
     * only when the rectangle differs.
     */
    public void setClip(int x, int y, int width, int height) {
        if (clip == null) {
            clip = new Rectangle(x, y, width, height);
            setVisible(true);
        } else {
            if (clip.x != x || clip.y != y || clip.width != width || clip.height != height) {
                clip.setBounds(x, y, width, height);
                setVisible(true);
            }
        }
    }
}
