package com.belriza.game.caramba;

import java.awt.Graphics;
import java.awt.Image;

public class ImageSprite extends Element {
  public Image image;

  /**
   * Draws the sprite at the specified (x, y) position, cropped to the
   * source rectangle when one is set.
   *
   * @param graphics the graphics context
   * @param x        the x position
   * @param y        the y position
   */
  public void drawAt(Graphics graphics, int x, int y) {
    if (image != null) {
      if (sourceRect != null) {
        // Cropping: draw the source rectangle region at position
        graphics.drawImage(
            image,
            x, y,
            x + sourceRect.width, y + sourceRect.height,
            sourceRect.x, sourceRect.y,
            sourceRect.x + sourceRect.width,
            sourceRect.y + sourceRect.height,
            null);
      } else {
        // No cropping: simple draw
        graphics.drawImage(image, x, y, null);
      }
    }
  }

  /**
   * Draws the sprite at the element's current position (X, Y).
   *
   * @param graphics the graphics context
   */
  public void draw(Graphics graphics) {
    drawAt(graphics, getX(), getY());
  }
}
