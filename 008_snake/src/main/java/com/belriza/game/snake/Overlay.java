package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A square wipe over the whole applet: a grid of squares that grow from the top-left corner
 * diagonally (cover) or shrink back (reveal). It starts fully covering. reset covers by one step,
 * update reveals by one step.
 */
public class Overlay extends SceneNode
{
    public Color color;
    public int cellSize;
    public int cols;
    public int rows;
    public int progress;
    public int maxProgress;

    public Overlay(Color color, int width, int height, int cellSize) {
        this.color = color;
        this.cellSize = cellSize;
        setSize(width, height);
        cols = width / cellSize + 2;
        rows = height / cellSize + 2;
        maxProgress = cellSize + cols + rows;
        progress = maxProgress;
    }

    /** One step toward covering. */
    public void reset() {
        if (progress < maxProgress)
            progress++;
    }

    /** One step toward revealing. */
    public boolean update() {
        if (progress > 0)
            progress--;
        return true;
    }

    /** Revealed completely. */
    public boolean isFinished() {
        return progress <= 0;
    }

    /** Covered completely. */
    public boolean isExpired() {
        return progress >= maxProgress;
    }

    public void draw(Graphics g) {
        if (!visible || progress <= 0)
            return;
        g.setColor(color);
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                int size = Math.max(0, Math.min(cellSize, progress - i - j));
                g.fillRect(i * cellSize - size / 2, j * cellSize - size / 2, size, size);
            }
        }
    }
}
