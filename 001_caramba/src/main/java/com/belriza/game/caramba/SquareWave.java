/*
 * Covers an area with a grid of squares that grow from 0 to cellSize in a diagonal wave. Each
 * square at (x, y) takes a size of step - x - y clamped to 0..cellSize and is drawn centred on its
 * grid point. advance and retreat move step by one and mark the effect finished at maxStep or 0.
 * The constructor starts fully covered.
 */
package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Graphics;

public class SquareWave extends Effect {
  private Color color;
  private int cellSize;
  private int width;
  private int height;
  private int rows;
  private int cols;
  private int step;
  private int maxStep;

  public SquareWave(Color color, int width, int height, int cellSize)
  {
    this.color = color;
    this.width = width;
    this.height = height;
    this.cellSize = cellSize;
    this.alpha = 255;

    // rows derives from width and cols from height; the two extra cells cover the half-squares at
    // the right and bottom edges.
    rows = ((width / cellSize) + 2);
    cols = ((height / cellSize) + 2);
    step = 0;
    // Large enough for the last cell to reach cellSize: step - (rows-1) - (cols-1) = cellSize + 2.
    maxStep = (cellSize + rows + cols);
    fillFull();
  }

  public void retreat() {
    step -= 1;
    if (step <= 0) {
      step = 0;
      setFinished(true);
    }
    markDirty();
  }

  public void advance() {
    step += 1;
    if (step >= maxStep) {
      step = maxStep;
      setFinished(true);
    }
    markDirty();
  }

  public void render(Graphics g) {
    int x = 0;
    int y = 0;

    g.setColor(color);

    for (x = 0; x < rows; x++) {
      for (y = 0; y < cols; y++) {
        drawCell(g, x, y, step - x - y);
      }

    }

  }

  private void drawCell(Graphics g, int xPos, int yPos, int stepCenterOffset) {
    int curStep = stepCenterOffset;
    if (curStep < 0) {
      curStep = 0;
    } else if (curStep > cellSize) {
      curStep = cellSize;
    }

    // Centred on the grid point: with cellSize 20 and size 10, cell (1,2) fills a 10-square at
    // (15,35).
    g.fillRect(xPos * cellSize - curStep / 2, yPos * cellSize - curStep / 2, curStep, curStep);
  }

  public void reset() {
    step = 0;
  }

  public void fillFull() {
    step = maxStep;
  }
}
