/*
 * Draws the inherited text lines and border through a Graphics made from the caller's graphics and
 * clipped to this class's own bounds, disposing that copy whenever the bounds change or the parent
 * is notified.
 */
package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Text display surface that draws into clipped rectangle of the parent graphics.
 *
 */
public class TextBlock2 extends TextBlock {
  public Graphics graphics;
  /**
   * Hides the inherited bounds: this one sets the clip and origin, while text and border positions
   * still come from super.bounds, measured from this rectangle's corner.
   */
  public Rectangle bounds;

  public TextBlock2(String text, String styleName, Rectangle bounds) {
    super(text, styleName);
    setBounds2(bounds);
  }

  public void setBounds2(Rectangle bounds) {
    this.bounds = bounds;
    if (graphics != null) {
      graphics.dispose();
      graphics = null;
    }
  }

  public void paint(Graphics g) {
    if (!ready || !visible) {
      return;
    }
    // Recreated from the current g on every paint, so drawing always targets the current surface.
    if (graphics != null) {
      graphics.dispose();
    }
    if (bounds == null) {
      graphics = g.create();
    }
    else {
      // A null bounds draws without clipping or offset.
      graphics = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    if (needsLayout) {
      layout(graphics);
    }
    graphics.setFont(font);
    for (int lineIndex = 0; lineIndex < lines.getSize(); lineIndex++) {
      drawStyledString(graphics, lines.getItem(lineIndex), super.bounds.x + charPoints[lineIndex].x, super.bounds.y + charPoints[lineIndex].y, style, styleValue, foreground, background);
    }
    if (hasBorder) {
      graphics.drawRect(super.bounds.x, super.bounds.y, super.bounds.width, super.bounds.height);
    }
  }

  public void notifyParent() {
    super.notifyParent();
    if (graphics != null) {
      graphics.dispose();
      graphics = null;
    }
  }
}
