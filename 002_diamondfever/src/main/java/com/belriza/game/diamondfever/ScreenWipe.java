/*
 * Covers or uncovers the screen with a grid of single-colour squares. Each square's side is
 * progress minus its column and row index, clamped to 0..cellSize, so squares grow in a diagonal
 * sweep from the top-left corner. advance and retreat move progress by one within 0..maxProgress,
 * and isFull and isEmpty report the two ends. The constructor leaves it fully covering the screen.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Graphics;

public class ScreenWipe extends GameObject {
    private Color color;
    private int width;
    private int height;
    private int cellSize;
    private int cols;
    private int rows;
    private int progress;
    private int maxProgress;

    public ScreenWipe(Color color, int width, int height, int cellSize) {
        this.color = color;
        this.width = width;
        this.height = height;
        this.cellSize = cellSize;

        // Pad the grid by two cells in each direction.
        cols = width / cellSize + 2;
        rows = height / cellSize + 2;

        progress = 0;
        // At maxProgress the last cell gets cellSize+2, clamped to cellSize, so every square is
        // full-size by the time isFull is true.
        maxProgress = cellSize + cols + rows;
        reset();
        alpha = 255;
    }

    public void retreat() {
        progress--;
        if (progress<0) {
            progress = 0;
        }
        invalidate();
    }

    public void advance() {
        progress++;
        if (progress>=maxProgress) {
            progress = maxProgress;
        }
        invalidate();
    }

    public void paint(Graphics g) {
        if (isVisible()) {
            g.setColor(color);
            for (int x=0; x<cols; x++) {
                for (int y=0; y<rows; y++) {
                    drawCell(g, x, y, progress-x-y);
                }
            }
        }

    }

    /**
     * The parameter is this square's own progress and shadows the field.
     */
    private void drawCell(Graphics g, int x, int y, int progress) {
        if (progress<0) {
            progress = 0;
        } else if (progress>cellSize) {
            progress = cellSize;
        }
        // Each square is centred on its grid corner. For example, cellSize 20, cell (1,1) and
        // local progress 10 give fillRect(15, 15, 10, 10); a local progress of 0 draws nothing.
        g.fillRect(x*cellSize-progress/2, y*cellSize-progress/2, progress, progress);
    }

    public void reset() {
        progress = maxProgress;
        invalidate();
    }

    public boolean isFull() {
        return (progress>=maxProgress);
    }

    public boolean isEmpty() {
        return (progress<=0);
    }

}
