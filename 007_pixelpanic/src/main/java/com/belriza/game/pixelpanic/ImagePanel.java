package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Panel object that draws the part of an image lying under its bounds.
 *
 */
public class ImagePanel extends VisualElement {
  public Image image;

  public ImagePanel(Image image, Rectangle bounds) {
    this.image = image;
    setBounds(bounds);
  }

  public void show() {
    visible = true;
  }

  public void paint(Graphics g) {
    if (isVisible() && image != null) {
      // Copies the same rectangle from the image to the same place on screen, so the image must
      // share the panel's coordinate space.
      g.drawImage(image, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, null);
    }
  }
}
