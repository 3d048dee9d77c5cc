/*
 * Draws card faces in a variant of CardSkin's style: for each of the ten rank values that CardSkin
 * lays out as icon patterns, it places just one big suit icon in the centre, and it adds no small
 * suit icon to the three values that draw a picture. Everything else follows CardSkin: the same
 * sprite-sheet rows, glyph offsets from loadLayout, suit columns, corner icon, letter strip choice
 * and the rotated second copy of each corner item. It reads the fields that CardSkin fills, so
 * loadLayout has to run before the first image is requested through CardImageCache.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Rectangle;

public class AltCardSkin extends CardSkin {

  public AltCardSkin(PixelBuffer pixelBuffer) {
    super(pixelBuffer);
  }

  /**
   * Uses the same cell as CardSkin.buildImage(): the card-sized cell at x = width in the bottom
   * band, whose y skips two letter strips, the big and small icon rows and the picture row.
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
   * Composes a face in drawing order: blank cell, corner suit icon, centred big icon or picture,
   * then the rank glyph. Because copyPixels skips transparent pixels, each later layer replaces
   * earlier ones only where it is opaque.
   */
  public PixelImage buildImage(int i) {
    PixelImage cardbuffer = new PixelImage(width, height, false);
    PixelCopy.fill(cardbuffer.getBuffer(), 0);
    PixelCopy.blit(this.buffer, 0,
                   letterHeight + letterHeight + iconBigHeight + iconSmallHeight + pictureHeight,
                   width, height, cardbuffer.getBuffer(), 0, 0);
    Rectangle small_src = new Rectangle(0, letterHeight + letterHeight + iconBigHeight, iconSmallWidth, iconSmallHeight);
    Rectangle large_src = new Rectangle(0, letterHeight + letterHeight, iconBigWidth, iconBigHeight);
    int suit = Card.getSuit(i);
    // Chooses the icon column by suit: 256 takes column 2, 512 column 1, 768 column 3 and 1024
    // column 0, and any other suit keeps column 0. With iconSmallWidth 9, suit 768 reads its small
    // icon from x 27.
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
      // Only the exact value 79156 skips this. The icon sits below the corner glyph at x 1, y
      // letterHeight + 2, and the rotated copy lands in the opposite corner.
      CardImageCache.copyPixels(
          buffer, small_src.x, small_src.y, small_src.width, small_src.height,
          cardbuffer.getBuffer(), 1, 2 + letterHeight, false);
      CardImageCache.copyPixels(
          buffer, small_src.x, small_src.y, small_src.width, small_src.height,
          cardbuffer.getBuffer(), 1, 2 + letterHeight,
          true);
    }

    // The width stays 0 until the rank switch sets it, so a rank value the switch does not list
    // draws no glyph.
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

    int value = Card.getRank(i);
    // Each of the ten listed values gets one big icon at the card centre. copyRegionCentered
    // subtracts half the icon size, so a width of 71 and a 20-pixel icon start it at x 25.
    if ((value == 131072) || (value == 196608) ||
        (value == 262144) || (value == 327680) ||
        (value == 393216) ||
        (value == 458752) || (value == 524288) ||
        (value == 589824) || (value == 655360) ||
        (value == 720896)) {
      CardImageCache.copyRegionCentered(buffer, large_src, cardbuffer.getBuffer(),
                         width / 2, height / 2, false);
    }
    // Maps each rank value to a glyph slot in the letter strips; 65536 and 786432 both use slot
    // 10. The last three values also draw one of the three pictures that sit side by side in the
    // picture row.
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
        // The picture is centred by (width - pictureWidth) / 2, so width 71 and pictureWidth 47
        // give x 12.
        CardImageCache.copyPixels(buffer, 0, letterHeight + letterHeight + iconBigHeight +
                   iconSmallHeight,
                   pictureWidth, pictureHeight, cardbuffer.getBuffer(),
                   (width - pictureWidth) / 2,
                   (height - pictureHeight) / 2, false);
        break;
      case 851968:
        src.x = pileOffsets[11];
        src.width = cardWidths[11];
        CardImageCache.copyPixels(buffer, pictureWidth, letterHeight + letterHeight +
                   iconBigHeight +
                   iconSmallHeight, pictureWidth, pictureHeight,
                   cardbuffer.getBuffer(), (width - pictureWidth) / 2,
                   (height - pictureHeight) / 2, false);
        break;
      case 917504:
        src.x = pileOffsets[12];
        src.width = cardWidths[12];
        // The third picture goes through copyPixelsCentered, which takes the card centre and
        // subtracts half the picture size.
        CardImageCache.copyPixelsCentered(buffer, pictureWidth * 2, letterHeight + letterHeight +
                           iconBigHeight +
                           iconSmallHeight, pictureWidth, pictureHeight,
                           cardbuffer.getBuffer(), width / 2, height / 2, false);
        break;

    }

    // The glyph is drawn after the picture so it overlays it. The rotated copy that starts from
    // (1, 1) ends in the bottom-right corner.
    CardImageCache.copyPixels(buffer, src.x, src.y, src.width, src.height,
               cardbuffer.getBuffer(), 1, 1, false);
    CardImageCache.copyPixels(buffer, src.x, src.y, src.width, src.height,
               cardbuffer.getBuffer(), 1, 1, true);
    cardbuffer.refresh();
    return cardbuffer;
  }
}
