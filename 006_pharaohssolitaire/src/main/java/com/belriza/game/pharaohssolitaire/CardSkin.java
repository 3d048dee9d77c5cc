/*
 * Draws each card face from a sprite sheet whose layout comes from a settings file. From the top,
 * the sheet holds two letter strips of letterHeight each, a row of big suit icons, a row of small
 * suit icons, a row of three pictures, then card-sized cells. loadLayout fills the size fields
 * through setAttribute and derives each glyph's x from the widths. buildImage(int) then layers a
 * blank cell, a corner suit icon, a rank-dependent set of big icons or a picture, and the rank
 * glyph, repeating the corner items rotated by 180 degrees; CardImageCache caches what it returns.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Rectangle;

public class CardSkin extends CardImageCache implements AttributeSink{
  /**
   * Width of each of the 13 glyphs in a letter strip, set in index order from the names aw, 2w to
   * 10w, jw, qw and kw.
   */
  public int[] cardWidths = new int[13];
  /**
   * The x of each glyph in a strip, which is the running sum of the widths before it. loadLayout
   * fills it, so it must have run before any face is built.
   */
  public int[] pileOffsets;
  /**
   * Both letter strips are this tall, so the big icon row starts at y = 2 * letterHeight.
   */
  public int letterHeight;
  /**
   * Icon cells hold one suit per column, so column n starts at n times the icon width.
   */
  public int iconSmallWidth;
  public int iconSmallHeight;
  public int iconBigWidth;
  public int iconBigHeight;
  /**
   * The three pictures sit side by side at x 0, pictureWidth and 2 * pictureWidth.
   */
  public int pictureWidth;
  public int pictureHeight;

  public CardSkin(PixelBuffer pixelBuffer) {
    super(pixelBuffer);
    pileOffsets = new int[13];
  }

  /**
   * Copies the card-sized cell to the right of the one buildImage(int) starts from. Its y is the
   * sum of the two letter strips and the three rows above it.
   */
  public PixelImage buildImage() {
    PixelImage cardbuffer = new PixelImage(width, height, false);
    PixelCopy.fill(cardbuffer.getBuffer(), 0);
    PixelCopy.blit(this.buffer, width,
                   letterHeight + letterHeight + iconBigHeight + iconSmallHeight + pictureHeight,
                   width, height, cardbuffer.getBuffer(), 0, 0);
    cardbuffer.refresh();
    return cardbuffer;
  }

  /**
   * Builds the face for card value i by reading its suit, flags and rank through Card and layering
   * sheet regions onto a fresh card-sized image. copyPixels keeps opaque pixels only, so the order
   * of the steps decides what covers what.
   */
  public PixelImage buildImage(int i) {
    PixelImage cardbuffer = new PixelImage(width, height, false);
    PixelCopy.fill(cardbuffer.getBuffer(), 0);
    // Starts from the first card-sized cell of the bottom band, after the new image has been
    // filled with 0.
    PixelCopy.blit(this.buffer, 0,
                   letterHeight + letterHeight + iconBigHeight + iconSmallHeight + pictureHeight,
                   width, height, cardbuffer.getBuffer(), 0, 0);
    // Small icons sit below the big ones, at y = 2 * letterHeight + iconBigHeight; the suit sets
    // the x of both next.
    Rectangle small_src = new Rectangle(0, letterHeight + letterHeight + iconBigHeight, iconSmallWidth, iconSmallHeight);
    Rectangle large_src = new Rectangle(0, letterHeight + letterHeight, iconBigWidth, iconBigHeight);
    int suit = Card.getSuit(i);
    // Suit 256 takes column 2, 512 column 1, 768 column 3 and 1024 column 0, and any other suit
    // keeps column 0. With iconBigWidth 20, suit 256 reads its big icon from x 40.
    switch (suit) {
      case 256:
        small_src.x = iconSmallWidth * 2;
        large_src.x = iconBigWidth * 2;
        break;
      case 512:
        small_src.x = iconSmallWidth * 1;
        large_src.x = iconBigWidth * 1;
        break;
      case 768:
        small_src.x = iconSmallWidth * 3;
        large_src.x = iconBigWidth * 3;
        break;
      case 1024:
        small_src.x = iconSmallWidth * 0;
        large_src.x = iconBigWidth * 0;
        break;
    }

    // Corner suit icon, drawn upright and mirrored
    if (i != 79156) {
      // Only the exact value 79156 skips the corner icon. The icon goes below the corner glyph at
      // x 1, y letterHeight + 2, and the rotated copy ends in the bottom-right corner.
      CardImageCache.copyPixels(
          buffer, small_src.x, small_src.y, small_src.width, small_src.height,
          cardbuffer.getBuffer(), 1, 2 + letterHeight, false);
      CardImageCache.copyPixels(
          buffer, small_src.x, small_src.y, small_src.width, small_src.height,
          cardbuffer.getBuffer(), 1, 2 + letterHeight,
          true);
    }

    // The width stays 0 unless the rank switch sets it, and a zero-width copy draws nothing.
    Rectangle src = new Rectangle(0, 0, 0, letterHeight);
    int color = Card.getFlags(i);

    // Flag value 4096 reads glyphs from the second letter strip; 8192, 12288 and any other value
    // read from the first.
    switch (color) {
      case 4096:
        src.y = letterHeight;
        break;
      case 8192:
        src.y = 0;
        break;
      case 12288:
        src.y = 0;
        break;
    }

    // Places the big suit icons that make up the pattern for this rank
    int value = Card.getRank(i);
    // Taken together, the blocks below give value 131072 one icon, 196608 two, and so on in steps
    // of 65536 up to ten icons for 720896. A value can pass several blocks: 393216 gets the centre
    // icon here plus the four corner icons below.
    if ((value == 131072) ||
        (value == 262144) ||
        (value == 393216) ||
        (value == 655360)) {
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, height / 2, false);
    }
    if ( (value == 196608) || (value == 720896)) {
      // The rotated copy of a centred icon lands near the mirror point. With height 96 and a
      // 20-pixel icon, the centre at y 24 starts at row 14, and its copy covers rows 81 up to 62,
      // so the pair sits near a quarter and three quarters of the height.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.25), false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.25), true);
    }
    if (value == 262144) {
      // At a sixth of the height (row 16 for height 96), plus its rotated twin; together with the
      // centre icon drawn above, this makes three.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.16666666666666666), false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.16666666666666666), true);
    }
    if ( (value == 327680) ||
        (value == 393216) ||
        (value == 458752) ||
        (value == 524288) ||
        (value == 589824) ||
        (value == 655360) ||
        (value == 720896)) {
      // Four corner icons at 0.3 and 0.7 of the width; with width 71 that is x 21 and 49. The
      // rotated pair mirrors them into the lower half, with the sides swapped.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.3), (int) (height * 0.16666666666666666),
                                   false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.7), (int) (height * 0.16666666666666666),
                                   false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.3), (int) (height * 0.16666666666666666), true);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.7), (int) (height * 0.16666666666666666), true);
    }
    if ( (value == 458752) ||
        (value == 524288) ||
        (value == 589824)) {
      // The middle pair at half height is drawn once, without a rotated copy.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.3), (int) (height * 0.5), false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.7), (int) (height * 0.5), false);
    }
    if ( (value == 655360) ||
        (value == 720896)) {
      // Four more icons at three eighths of the height plus their rotated twins, which is row 36
      // and about row 59 for height 96.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.3), (int) (height * 0.375),
                                   false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.7), (int) (height * 0.375),
                                   false);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.3), (int) (height * 0.375), true);
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   (int) (width * 0.7), (int) (height * 0.375), true);
    }
    if ( (value == 524288) ||
        (value == 589824)) {
      // One icon on the centre line at a third of the height; 589824 adds its rotated twin below,
      // near two thirds.
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.3333333333333333), false);
    }
    if (value == 589824) {
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                                   width / 2, (int) (height * 0.3333333333333333), true);
    }
    // Picks the glyph slot for the rank; 65536 and 786432 both use slot 10. The last three values
    // also draw a picture.
    switch (value) {
      case 65536:
        src.x = pileOffsets[10];
        src.width = cardWidths[10];
        break;
      case 131072:
        src.x = pileOffsets[0];
        src.width = cardWidths[0];
        break;
      case 196608:
        src.x = pileOffsets[1];
        src.width = cardWidths[1];
        break;
      case 262144:
        src.x = pileOffsets[2];
        src.width = cardWidths[2];
        break;
      case 327680:
        src.x = pileOffsets[3];
        src.width = cardWidths[3];
        break;
      case 393216:
        src.x = pileOffsets[4];
        src.width = cardWidths[4];
        break;
      case 458752:
        src.x = pileOffsets[5];
        src.width = cardWidths[5];
        break;
      case 524288:
        src.x = pileOffsets[6];
        src.width = cardWidths[6];
        break;
      case 589824:
        src.x = pileOffsets[7];
        src.width = cardWidths[7];
        break;
      case 655360:
        src.x = pileOffsets[8];
        src.width = cardWidths[8];
        break;
      case 720896:
        src.x = pileOffsets[9];
        src.width = cardWidths[9];
        break;
      case 786432:
        src.x = pileOffsets[10];
        src.width = cardWidths[10];
        // The first picture is centred by (width - pictureWidth) / 2, so width 71 and pictureWidth
        // 47 give x 12.
        CardImageCache.copyPixels(buffer, 0, letterHeight + letterHeight + iconBigHeight +
                   iconSmallHeight,
                   pictureWidth, pictureHeight, cardbuffer.getBuffer(),
                   (width - pictureWidth) / 2,
                   (height - pictureHeight) / 2, false);
        break;
      case 851968:
        src.x = pileOffsets[11];
        src.width = cardWidths[11];
        // The second picture is read from the column starting at pictureWidth.
        CardImageCache.copyPixels(buffer, pictureWidth, letterHeight + letterHeight +
                   iconBigHeight +
                   iconSmallHeight, pictureWidth, pictureHeight,
                   cardbuffer.getBuffer(), (width - pictureWidth) / 2,
                   (height - pictureHeight) / 2, false);
        break;
      case 917504:
        src.x = pileOffsets[12];
        src.width = cardWidths[12];
        // The third picture is placed from the card centre minus half the picture size, instead of
        // the formula used above.
        CardImageCache.copyPixelsCentered(buffer, pictureWidth * 2, letterHeight + letterHeight +
                           iconBigHeight +
                           iconSmallHeight, pictureWidth, pictureHeight,
                           cardbuffer.getBuffer(), width / 2, height / 2, false);
        break;

    }

    // The glyph is drawn after the pictures so it overlays them where it is opaque.
    CardImageCache.copyPixels(buffer, src.x, src.y, src.width, src.height,
               cardbuffer.getBuffer(), 1, 1, false);
    CardImageCache.copyPixels(buffer, src.x, src.y, src.width, src.height,
               cardbuffer.getBuffer(), 1, 1, true);
    if ( (value == 786432) ||
        (value == 851968)) {
    // Puts the small suit icon inside the picture's top-right corner, three rows below its top
    // edge. With width 71, pictureWidth 47 and iconSmallWidth 9, x is 12 + 47 - 11 = 48. It is
    // drawn after the picture so it stays on top.
    CardImageCache.copyPixels(
        buffer, small_src.x, small_src.y, small_src.width, small_src.height,
        cardbuffer.getBuffer(), (width - pictureWidth) / 2 +
                                        pictureWidth - (2+iconSmallWidth),
                                        (height - pictureHeight) / 2 + 3, false);
    CardImageCache.copyPixels(
        buffer, small_src.x, small_src.y, small_src.width, small_src.height,
        cardbuffer.getBuffer(), (width - pictureWidth) / 2 +
                                        pictureWidth - (2+iconSmallWidth),
                                        (height - pictureHeight) / 2 + 3, true);
    } else if (value == 917504){
    // For 917504 the icon goes 2 pixels in from the picture's left edge instead.
    CardImageCache.copyPixels(
        buffer, small_src.x, small_src.y, small_src.width, small_src.height,
        cardbuffer.getBuffer(), (width - pictureWidth) / 2 +2,
                                        (height - pictureHeight) / 2 + 3, false);
    CardImageCache.copyPixels(
        buffer, small_src.x, small_src.y, small_src.width, small_src.height,
        cardbuffer.getBuffer(), (width - pictureWidth) / 2 +2,
                                        (height - pictureHeight) / 2 + 3, true);
    }
    cardbuffer.refresh();
    return cardbuffer;
  }

  /**
   * Parses the file, with each setting arriving through setAttribute, and only then derives the
   * glyph offsets from the widths just read. It has to run before any image is built and cached.
   */
  public void loadLayout(String file) {
    ConfigParser.parseSettings(file, this);
    pileOffsets[0] = 0;
    for (int i = 1; i < cardWidths.length; i++) {
      // Each offset is the previous offset plus the previous width, so widths 10, 12 and 11 give
      // offsets 0, 10, 22 and 33.
      pileOffsets[i] = pileOffsets[i - 1] + cardWidths[i - 1];
    }
  }

  /**
   * Names match case-insensitively but exactly, and each value is converted by
   * ConfigParser.parseInteger. A name given twice keeps its last value.
   */
  public void setAttribute(String name, String value) {
    if (name.equalsIgnoreCase("width")) {
      width = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("height")) {
      height = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("aw")) {
      cardWidths[0] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("2w")) {
      cardWidths[1] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("3w")) {
      cardWidths[2] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("4w")) {
      cardWidths[3] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("5w")) {
      cardWidths[4] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("6w")) {
      cardWidths[5] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("7w")) {
      cardWidths[6] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("8w")) {
      cardWidths[7] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("9w")) {
      cardWidths[8] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("10w")) {
      cardWidths[9] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("jw")) {
      cardWidths[10] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("qw")) {
      cardWidths[11] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("kw")) {
      cardWidths[12] = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("letterh")) {
      letterHeight = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("iconbigw")) {
      iconBigWidth = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("iconbigh")) {
      iconBigHeight = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("iconsmallw")) {
      iconSmallWidth = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("iconsmallh")) {
      iconSmallHeight = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("picturew")) {
      pictureWidth = ConfigParser.parseInteger(value);
    }
    else if (name.equalsIgnoreCase("pictureh")) {
      pictureHeight = ConfigParser.parseInteger(value);
    }
    else {
      // For a name that none of the branches match, nothing is set and the name goes to
      // traceMessage.
      ConfigParser.traceMessage(name);
    }
  }
}
