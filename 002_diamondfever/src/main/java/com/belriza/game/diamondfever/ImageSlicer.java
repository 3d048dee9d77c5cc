/*
 * Turns one image sheet into separate images for each cell, with cell index row times columns plus
 * column; with 4 columns the cell in row 1, column 2 is index 6.
 */
package com.belriza.game.diamondfever;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Cuts a sheet into equal cells, indexed row by row.
 */
public class ImageSlicer {

    public static Image[] slice(Image source, int columns, int rows) {
        // Integer division drops leftover pixels: a sheet 130 wide in 4 columns gives cells 32
        // wide, and its last 2 pixel columns are never used.
        int width = source.getWidth(null) / columns;
        int height = source.getHeight(null) / rows;
        Image[] cells = new Image[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int[] pixels = new int[width * height];
                PixelGrabber grabber = new PixelGrabber(source, column * width, row * height, width, height, pixels, 0, width);
                try {
                    grabber.grabPixels();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Each cell gets its own pixel array, so the images do not share memory.
                cells[row * columns + column] = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
            }
        }
        return cells;
    }
}
