package com.belriza.game.twoofakind;

public class ShadowTextLabel extends ClippedSprite
{
  /**
   * Builds the text image and a mask of the same size. Each line is centred. The image holds the
   * text opaque in the given colour, and the mask holds a full-strength copy over a shadow offset
   * 2 pixels right and down at 92/256. Lines step by three quarters of the glyph height. For
   * example, glyph height 20 and three lines give a step of 15 and a height of 15*3 + 20 - 15 + 1
   * = 51, and the bitmaps are 53 tall with the shadow margin.
   */
  public ShadowTextLabel(Container parent, BitmapFont font, String text, int x, int y, int color)
  {
    super(parent, x, y, 0, 0);
    int lineY = 0;
    int lineStep = (int)(font.getGlyphHeight() * 0.75F);
    TextLines lines = Strings.split(text, "\n", false, true);
    int textWidth = 0;

    for (int k = 0; k < lines.size(); k++) {
      int lineWidth = font.stringWidth(lines.get(k));

      textWidth = lineWidth > textWidth ? lineWidth : textWidth;
    }

    int textHeight = lineStep * lines.size();

    textHeight += font.getGlyphHeight() - lineStep + 1;

    textWidth += 1;

    Bitmap textImage = new Bitmap(textWidth + 2, textHeight + 2);
    Bitmap textMask = new Bitmap(textWidth + 2, textHeight + 2);
    Bitmap lineBitmap = new Bitmap(textWidth, font.getGlyphHeight());

    for (int line = 0; line < lines.size(); line++) {
      int lineWidth = font.stringWidth(lines.get(line));
      int lineX = textWidth / 2 - lineWidth / 2;
      BitmapOps.fill(lineBitmap, 0);

      font.drawStringWhite(lineBitmap, 0, 0, lines.get(line));
      // offset, dimmed copy forms the shadow; the full-strength copy sits on top
      blendPixels(lineBitmap, textMask, lineX + 2, lineY + 2, 92);
      blendPixels(lineBitmap, textMask, lineX, lineY, 256);

      font.drawStringOpaque(textImage, lineX, lineY, lines.get(line), color);
      lineY += lineStep;
    }

    setImage(textImage);
    setMask(textMask);

    setSize(textImage.width, textImage.height);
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

  public void draw(Bitmap target)
  {
    if ((image.width == getWidth()) && (image.height == getHeight()))
    {
      super.draw(target);
    }
    else {
      // When the size differs from the source bitmap, it draws scaled. A zero or negative size
      // draws nothing.
      if ((getWidth() <= 0) || (getHeight() <= 0))
        return;
      BitmapOps.drawScaled(getImage(), 0, 0, image.width, image.height, target, getX(), getY(), getWidth(), getHeight(), getOpacity(), getDrawMode());
    }
  }

  // keeps the per-channel maximum of the target pixel and the scaled source pixel
  private void blendPixels(Bitmap src, Bitmap dst, int x, int y, int scale)
  {
    int srcWidth = src.width;
    int srcHeight = src.height;

    int srcIndex = 0;
    int dstIndex = y * dst.width + x;

    // There is no clipping, so the source must fit inside the target at (x, y). The extra 2 pixels
    // on the mask cover the shadow offset.
    int rowSkip = dst.width - srcWidth;
    for (int row = 0; row < srcHeight; row++) {
      for (int column = 0; column < srcWidth; column++) {
        int red = dst.pixels[dstIndex] >> 16 & 0xFF;

        int srcRed = src.pixels[srcIndex] >> 16 & 0xFF;
        // The scale is out of 256: 256 leaves a channel unchanged, and 92 turns 200 into 200*92>>8
        // = 71.
        srcRed = srcRed * scale >> 8;

        int green = dst.pixels[dstIndex] >> 8 & 0xFF;

        int srcGreen = src.pixels[srcIndex] >> 8 & 0xFF;
        srcGreen = srcGreen * scale >> 8;

        int blue = dst.pixels[dstIndex] & 0xFF;
        int srcBlue = src.pixels[srcIndex] & 0xFF;

        srcBlue = srcBlue * scale >> 8;

        red = red > srcRed ? red : srcRed;
        green = green > srcGreen ? green : srcGreen;
        blue = blue > srcBlue ? blue : srcBlue;

        int rgb = red << 16 | green << 8 | blue;

        dst.pixels[dstIndex] = (0xFF000000 | rgb);

        srcIndex++;
        dstIndex++;
      }
      dstIndex += rowSkip;
    }
  }
}
