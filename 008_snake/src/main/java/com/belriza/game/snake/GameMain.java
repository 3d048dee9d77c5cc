/*
 * Cuts a sprite sheet into equal cells and stores each cell as its own image in row-major order,
 * so the cell at column i, row j lands at index j * cols + i.
 */
package com.belriza.game.snake;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The sprite sheet cut into cells, row by row from the top-left: sprites[0] is the first cell.
 */
public class GameMain
{
    public Image[] sprites;

    public void configure(Image sheet, GameCanvas host, int cellWidth, int cellHeight) {
        // Integer division drops any partial column or row at the right or bottom edge; a
        // 100-pixel-wide sheet with 32-pixel cells gives 3 columns.
        int cols = sheet.getWidth(host) / cellWidth;
        int rows = sheet.getHeight(host) / cellHeight;
        sprites = new Image[cols * rows];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_ARGB);
                Graphics g = cell.getGraphics();
                // Copies this cell's source rectangle into the new image at the same size, so no
                // scaling happens.
                g.drawImage(sheet, 0, 0, cellWidth, cellHeight, i * cellWidth, j * cellHeight,
                    (i + 1) * cellWidth, (j + 1) * cellHeight, null);
                g.dispose();
                sprites[j * cols + i] = cell;
            }
        }
    }
}
