package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws the board inside GameConfig.playArea: the background picture under it and the block of
 * each visible cell. The picture is rebuilt on refresh and copied on each draw. The progress
 * covers the visible rows from the top, one row per step, with GameConfig.shadowColor.
 */
public class BoardRenderer {
    private GemBoard board;
    private ImageFrame logo;
    private ImageFrame[] blocks;
    private ImageFrame[] gems;
    private ImageFrame button;
    private Rectangle surface;
    private BufferedImage picture;
    private boolean changed = true;
    private int progress = 0;

    public BoardRenderer(GemBoard board, ImageFrame logo, ImageFrame[] blocks, ImageFrame[] gems, ImageFrame button) {
        this.board = board;
        this.logo = logo;
        this.blocks = blocks;
        this.gems = gems;
        this.button = button;
        surface = new Rectangle(GameConfig.playArea);
    }

    public void setProgress(int value) {
        progress = value;
    }

    public int getProgress() {
        return progress;
    }

    public void refresh() {
        changed = true;
    }

    /** The area the board and its cell sprites are drawn in. */
    public Rectangle getSurface() {
        return surface;
    }

    public void clear() {
        if (picture != null) {
            picture.flush();
            picture = null;
        }
        changed = true;
    }

    public void draw(Graphics g) {
        if (picture == null) {
            picture = new BufferedImage(surface.width, surface.height, BufferedImage.TYPE_INT_RGB);
        }
        if (changed) {
            changed = false;
            Graphics p = picture.getGraphics();
            p.drawImage(logo.image, -surface.x, -surface.y, null);
            for (int column = 0; column < board.columns; column++) {
                for (int row = GemBoard.HIDDEN_ROWS; row < board.rows; row++) {
                    int color = board.findCellAt(column, row);
                    int y = (row - GemBoard.HIDDEN_ROWS) * GameConfig.startY;
                    if (row - GemBoard.HIDDEN_ROWS < progress) {
                        p.setColor(GameConfig.shadowColor);
                        p.fillRect(0, y, surface.width, GameConfig.startY);
                    } else if (color >= 0) {
                        Image cell = blocks[color].image;
                        p.drawImage(cell, column * GameConfig.startX, y, null);
                    }
                }
            }
            p.dispose();
        }
        g.drawImage(picture, surface.x, surface.y, null);
    }
}
