/*
 * A text label whose colour can cycle down the first column of a frames bitmap, advancing one row
 * per animate call. Without a bitmap it keeps the fixed colour given at construction.
 */
package com.belriza.game.twoofakind;

import java.awt.Color;

public class AnimatedTextLabel extends TextLabel
{
  private Bitmap frames = null;
  private int frameIndex;
  private boolean animating = true;

  public AnimatedTextLabel(Container parent, String text, BitmapFont font, int alignment, int color, String markup)
  {
    super(parent, font, text, markup);
    setForeground(color);
    setAlignment(alignment);
  }

  public AnimatedTextLabel(Container parent, String text, BitmapFont font, int alignment, Bitmap frames, String markup)
  {
    // The bitmap's top-left pixel becomes the starting colour before the frames are stored.
    this(parent, text, font, alignment, frames.getPixel(0, 0), markup);
    this.frames = frames;
  }

  public void setSpacing(int spacing)
  {
    // Negative spacing is clamped to zero before the base label sees it.
    spacing = spacing < 0 ? 0 : spacing;
    super.setSpacing(spacing);
  }

  // cycles the text colour down the first column of the frames bitmap
  public void animate()
  {
    if ((this.animating) && (this.frames != null))
      setForeground(new Color(this.frames.getPixel(0, this.frameIndex++ % this.frames.height)));
  }
}
