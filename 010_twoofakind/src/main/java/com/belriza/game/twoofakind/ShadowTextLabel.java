package com.belriza.game.twoofakind;

public class ShadowTextLabel extends ClippedSprite
{
  /**
   * Builds the text image and a mask of the same size. Each line is centred. The image holds the
   * text opaque in colour paramInt3, and the mask holds a full-strength copy over a shadow offset
   * 2 pixels right and down at 92/256. Lines step by three quarters of the glyph height. For
   * example, glyph height 20 and three lines give a step of 15 and a height of 15*3 + 20 - 15 + 1
   * = 51, and the bitmaps are 53 tall with the shadow margin.
   */
  public ShadowTextLabel(Container paramContainer, BitmapFont paramFont, String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    super(paramContainer, paramInt1, paramInt2, 0, 0);
    int lineY = 0;
    int i = (int)(paramFont.getGlyphHeight() * 0.75F);
    TextLines lines = Strings.split(paramString, "\n", false, true);
    int j = 0;

    for (int k = 0; k < lines.size(); k++) {
      int m = paramFont.stringWidth(lines.get(k));

      j = m > j ? m : j;
    }

    int n = i * lines.size();

    n += paramFont.getGlyphHeight() - i + 1;

    j += 1;

    Bitmap dd1 = new Bitmap(j + 2, n + 2);
    Bitmap dd2 = new Bitmap(j + 2, n + 2);
    Bitmap lineBitmap = new Bitmap(j, paramFont.getGlyphHeight());

    for (int i1 = 0; i1 < lines.size(); i1++) {
      int i2 = paramFont.stringWidth(lines.get(i1));
      int i3 = j / 2 - i2 / 2;
      BitmapOps.fill(lineBitmap, 0);

      paramFont.drawStringWhite(lineBitmap, 0, 0, lines.get(i1));
      // offset, dimmed copy forms the shadow; the full-strength copy sits on top
      blendPixels(lineBitmap, dd2, i3 + 2, lineY + 2, 92);
      blendPixels(lineBitmap, dd2, i3, lineY, 256);

      paramFont.drawStringOpaque(dd1, i3, lineY, lines.get(i1), paramInt3);
      lineY += i;
    }

    setImage(dd1);
    setMask(dd2);
    Bitmap tempBitmap = null;

    setSize(dd1.width, dd1.height);
  }

  /**
   * Redraws the shadow in the mask at the given offset: the text at full strength over a copy
   * shifted right and down at 92/256, taken from the text's coverage in the image.
   */
  public void setShadowOffset(int offset)
  {
    Bitmap shadowMask = new Bitmap(image.width, image.height);
    for (int y = 0; y < image.height; y++) {
      for (int x = 0; x < image.width; x++) {
        int text = image.getPixel(x, y) >>> 24;
        int shadow = (x >= offset && y >= offset) ? (image.getPixel(x - offset, y - offset) >>> 24) * 92 >> 8 : 0;
        int v = Math.max(text, shadow);
        shadowMask.pixels[y * image.width + x] = 0xFF000000 | v << 16 | v << 8 | v;
      }
    }
    setMask(shadowMask);
  }

  public void draw(Bitmap paramBitmap)
  {
    if ((image.width == getWidth()) && (image.height == getHeight()))
    {
      super.draw(paramBitmap);
    }
    else {
      // When the size differs from the source bitmap, it draws scaled. A zero or negative size
      // draws nothing.
      if ((getWidth() <= 0) || (getHeight() <= 0))
        return;
      BitmapOps.drawScaled(getImage(), 0, 0, image.width, image.height, paramBitmap, getX(), getY(), getWidth(), getHeight(), getOpacity(), getDrawMode());
    }
  }

  // keeps the per-channel maximum of the target pixel and the scaled source pixel
  private void blendPixels(Bitmap paramBitmap1, Bitmap paramBitmap2, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = paramBitmap1.width;
    int j = paramBitmap1.height;

    int k = 0;
    int m = 0;
    m = paramInt2 * paramBitmap2.width + paramInt1;

    // There is no clipping, so the source must fit inside the target at (x, y). The extra 2 pixels
    // on the mask cover the shadow offset.
    int i1 = paramBitmap2.width - i;
    for (int i2 = 0; i2 < j; i2++) {
      for (int i3 = 0; i3 < i; i3++) {
        int i4 = paramBitmap2.pixels[m] >> 16 & 0xFF;

        int i5 = paramBitmap1.pixels[k] >> 16 & 0xFF;
        // The scale is out of 256: 256 leaves a channel unchanged, and 92 turns 200 into 200*92>>8
        // = 71.
        i5 = i5 * paramInt3 >> 8;

        int i6 = paramBitmap2.pixels[m] >> 8 & 0xFF;

        int i7 = paramBitmap1.pixels[k] >> 8 & 0xFF;
        i7 = i7 * paramInt3 >> 8;

        int i8 = paramBitmap2.pixels[m] & 0xFF;
        int i9 = paramBitmap1.pixels[k] & 0xFF;

        i9 = i9 * paramInt3 >> 8;

        i4 = i4 > i5 ? i4 : i5;
        i6 = i6 > i7 ? i6 : i7;
        i8 = i8 > i9 ? i8 : i9;

        int i10 = i4 << 16 | i6 << 8 | i8;

        paramBitmap2.pixels[m] = (0xFF000000 | i10);

        k++;
        m++;
      }
      m += i1;
    }
  }
}
