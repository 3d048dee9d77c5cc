package com.belriza.game.twoofakind;

import java.awt.Color;

public class AnimatedTextLabel extends TextLabel
{
  private Bitmap frames = null;
  private int frameIndex;
  private boolean animating = true;

  public AnimatedTextLabel(Container paramContainer, String paramString1, BitmapFont paramBitmapFont, int paramInt1, int paramInt2, String paramString2)
  {
    super(paramContainer, paramBitmapFont, paramString1, paramString2);
    setForeground(paramInt2);
    setAlignment(paramInt1);
  }

  /**
   * The colour of the frames' first pixel is the starting colour.
   */
  public AnimatedTextLabel(Container paramContainer, String paramString1, BitmapFont paramBitmapFont, int paramInt, Bitmap paramBitmap, String paramString2)
  {
    this(paramContainer, paramString1, paramBitmapFont, paramInt, paramBitmap.getPixel(0, 0), paramString2);
    this.frames = paramBitmap;
  }

  public void setSpacing(int paramInt)
  {
    // Negative spacing is clamped to 0.
    paramInt = paramInt < 0 ? 0 : paramInt;
    super.setSpacing(paramInt);
  }

  // cycles the text colour down the first column of the frames bitmap
  public void animate()
  {
    // The modulo wraps the ever-growing frameIndex to the bitmap height. A height of 8 repeats
    // rows 0 to 7.
    if ((this.animating) && (this.frames != null))
      setForeground(new Color(this.frames.getPixel(0, this.frameIndex++ % this.frames.height)));
  }
}
