/*
 * Fades a tile image out over the board. Each repaint captures the board pixels behind the tile,
 * keeps them only where the tile mask is visible, and blends them with the mask at an alpha that
 * drops by Config.fadeStep per update. At alpha 0 the sprite removes itself from the board's
 * movers list.
 */
package com.belriza.game.mahjongg2;

public class FadeOutSprite extends SpriteImage {
    public Bitmap buffer2;
    public int alpha;
    public MahjongBoard owner;
    public int phase;
    public Tile element;
    public int originX;
    public int originY;

    public FadeOutSprite(Tile tile, MahjongBoard board) {
        super(board.tileWidth + Config.tilePadding, board.tileHeight + Config.tilePadding, true);
        phase = 0;
        alpha = 255;
        // originX and originY locate the tile for captureArea, while posX and posY place the
        // sprite on screen.
        originX = board.tileX(tile);
        originY = board.tileY(tile);
        posX = board.screenX(tile);
        posY = board.screenY(tile);
        owner = board;
        element = tile;
        buffer2 = new Bitmap(width, height);
        board.extractTileMask(element, buffer2);
    }

    public void update() {
        switch (phase) {
        case 0:
            phase = 1;
            // fall through

        case 1:
            alpha -= Config.fadeStep;
            if (alpha <= 0) {
                alpha = 0;
                owner.getMovers().removeElement(this);
            }
            advanceFrame();
            break;
        }
    }

    public void markClean() {
        owner.captureArea(originX, originY, buffer);
        // Clear the pixels that are transparent in the tile mask.
        for (int i = 0; i < buffer.pixels.length; i++) {
            // The arithmetic shift yields 0 only when the mask alpha is exactly 0. buffer2 must
            // hold at least as many pixels as buffer.
            if (buffer2.pixels[i] >> 24 == 0) {
                buffer.pixels[i] = 0;
            }
        }

        SpriteBlitter.blendPixels(buffer2, buffer, 0, 0, alpha);
        dirty = false;
    }
}
