/*
 * The piece is read through a local copy, checked, and then drawn gem by gem in one column.
 */
package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Draws the falling piece over the board, clipped to GameConfig.playArea, until it lands, unless
 * it is hidden.
 */
public class PieceRenderer {
    private ImageFrame logo;
    private ImageFrame[] blocks;
    private ImageFrame[] gems;
    private ImageFrame button;
    private FallingPiece piece;

    public PieceRenderer(ImageFrame logo, ImageFrame[] blocks, ImageFrame[] gems, ImageFrame button) {
        this.logo = logo;
        this.blocks = blocks;
        this.gems = gems;
        this.button = button;
    }

    public void setPiece(FallingPiece piece) {
        this.piece = piece;
    }

    public FallingPiece getPiece() {
        return piece;
    }

    public void clear() {
        piece = null;
    }

    public void draw(Graphics g) {
        // The field is read once, so the checks and the drawing use the same piece even if
        // setPiece or clear runs meanwhile.
        FallingPiece current = piece;
        if (current == null || current.landed || current.hidden) {
            return;
        }
        Rectangle area = GameConfig.playArea;
        Graphics clipped = g.create();
        // The clip keeps the parts of the piece in the hidden rows, above the play area, from
        // being drawn.
        clipped.clipRect(area.x, area.y, area.width, area.height);
        int x = area.x + current.column * GameConfig.startX;
        // The piece's y counts the hidden rows as well, so they are taken off: with startY 32, a y
        // of 96 lands on area.y.
        int y = area.y + (int) current.y - GemBoard.HIDDEN_ROWS * GameConfig.startY;
        for (int i = 0; i < FallingPiece.LENGTH; i++) {
            // Gem i is drawn i rows below the first, as in the board's column.
            clipped.drawImage(blocks[current.colors[i]].image, x, y + i * GameConfig.startY, null);
        }
        // Only the copy is clipped and disposed, so g keeps its own clip.
        clipped.dispose();
    }
}
