package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Full-area wipe of squares that grow diagonally. The cell at (c, r) has size step - c - r, clamped
 * to 0..cellSize: at step 0 nothing is covered, at the last step everything is.
 */
public class Clock {
   private int step;
   private int maxStep;
   private int cellSize;
   private int columns;
   private int rows;
   private Color color;

   public Clock (Color aColor, int aWidth, int aHeight, int aCellSize) {
      color = aColor;
      cellSize = aCellSize;
      // Squares are centred on grid points, so an extra column and row cover the right and bottom
      // edges.
      columns = aWidth / cellSize + 2;
      rows = aHeight / cellSize + 2;
      maxStep = cellSize + columns + rows;
      start();
   }

   /** Starts fully covered. */
   public void start () {
      step = maxStep;
   }

   /** Uncovers a step: the picture fades in. */
   public void fadeInStep () {
      if (step > 0) step--;
   }

   public boolean isFadedIn () {
      return step <= 0;
   }

   /** Covers a step: the picture fades out. */
   public void fadeOutStep () {
      if (step < maxStep) step++;
   }

   public boolean isFadedOut () {
      return step >= maxStep;
   }

   public void draw (Graphics g) {
      if (step <= 0) return;
      g.setColor(color);
      for (int c = 0; c < columns; c++) {
         for (int r = 0; r < rows; r++) {
            int size = step - c - r;
            size = size < 0 ? 0 : size > cellSize ? cellSize : size;
            if (size > 0) {
               g.fillRect(c * cellSize - size / 2, r * cellSize - size / 2, size, size);
            }
         }
      }
   }
}
