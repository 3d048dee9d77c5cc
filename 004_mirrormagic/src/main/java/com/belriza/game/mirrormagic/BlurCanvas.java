/*
 * Applies an in-place 3x3 box blur to the part of a PixelBuffer that lies inside the canvas clip.
 * The four limit fields hold that clip shrunk by one pixel from each image edge, so every sampled
 * neighbour lies inside the image. They are recomputed whenever the clip changes through
 * intersectBounds or resetBounds. blur reads neighbours from a pixel copy taken at its start and
 * writes its results into image.pixels.
 */
package com.belriza.game.mirrormagic;

public class BlurCanvas extends Canvas {
    /**
     * Inclusive pixel limits for blur, kept at least 1 and at most the image size minus 2. They
     * are already set after construction, because the Canvas constructor calls the overridden
     * resetBounds once image is assigned.
     */
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;

    public BlurCanvas(PixelBuffer image) {
        super(image);
    }

    // 3x3 box blur over the clip area, reading from a copy of the pixels.
    public void blur() {
        final int rowAdd = this.clip.height / 25 < 1 ? 1 : 1;
        // Reading from this snapshot stops pixels blurred earlier in the pass from feeding into
        // their neighbours' averages.
        int[] imagePixels = this.image.copyPixels();
        int topLeft = 0;
        int left = 0;
        int bottomLeft = 0;
        int center = 0;
        int right = 0;
        int bottom = 0;
        int bottomRight = 0;
        int top = 0;
        int topRight = 0;
        int rowOffset = this.image.width;
        for (int row = this.minY; row <= this.maxY; row += rowAdd) {
            // Preloads columns minX-1 and minX of the three rows. Each column step then shifts the
            // window one pixel right and reads only the new right-hand column.
            int p = this.minX + row * this.image.width;
            top = imagePixels[p - rowOffset - 1];
            topRight = imagePixels[p - rowOffset];
            center = imagePixels[p - 1];
            right = imagePixels[p];
            bottom = imagePixels[p + rowOffset - 1];
            bottomRight = imagePixels[p + rowOffset];
            for (int column = this.minX; column <= this.maxX; column++) {
                topLeft = top;
                top = topRight;
                topRight = imagePixels[p - rowOffset + 1];
                left = center;
                center = right;
                right = imagePixels[p + 1];
                bottomLeft = bottom;
                bottom = bottomRight;
                bottomRight = imagePixels[p + rowOffset + 1];
                // Each channel is summed in place, divided by 9 and then masked, because the
                // division lets a channel's remainder spill into lower bits. For example, nine
                // pixels with red 0x10 sum to 0x900000, which gives 0x100000. Alpha is forced
                // opaque.
                this.image.pixels[p++] = 0xFF000000 |
                        (((topLeft & 0xFF0000) + (top & 0xFF0000) + (topRight & 0xFF0000) +
                                (left & 0xFF0000) + (center & 0xFF0000) + (right & 0xFF0000) +
                                (bottomLeft & 0xFF0000) + (bottom & 0xFF0000) + (bottomRight & 0xFF0000)) /
                                9) & 0xFF0000 |
                        (((topLeft & 0xFF00) + (top & 0xFF00) + (topRight & 0xFF00) +
                                (left & 0xFF00) + (center & 0xFF00) + (right & 0xFF00) +
                                (bottomLeft & 0xFF00) + (bottom & 0xFF00) + (bottomRight & 0xFF00)) /
                                9) & 0xFF00 |
                        ((topLeft & 0xFF) + (top & 0xFF) + (topRight & 0xFF) +
                                (left & 0xFF) + (center & 0xFF) + (right & 0xFF) +
                                (bottomLeft & 0xFF) + (bottom & 0xFF) + (bottomRight & 0xFF)) /
                                9;
            }
        }
    }

    public void intersectBounds(int x, int y, int width, int height) {
        super.intersectBounds(x, y, width, height);
        this.updateLimits();
    }

    public void resetBounds() {
        super.resetBounds();
        this.updateLimits();
    }

    /**
     * Example: an image 100 wide with a clip at x 0 and width 100 gives minX 1 and maxX 98.
     */
    public void updateLimits() {
        this.minX = Math.max(this.clip.x, 1);
        this.maxX = Math.min(this.clip.x + this.clip.width - 1, this.image.width - 2);
        this.minY = Math.max(this.clip.y, 1);
        this.maxY = Math.min(this.clip.y + this.clip.height - 1, this.image.height - 2);
    }
}
