package com.belriza.game.pixelpanic;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Holds the set of pre-generated sprites and image pieces cut from the loaded graphics.
 *
 */
public class SpriteSet {
  public static Image backgroundImage;
  public static Image overlayImage;
  public static Image[] playerFrames;
  public static Image[] enemyFrames;
  public static Image[] targetFrames;
  public static Image[] cellImages;
  public static Image[] cellMasks;
  public ImageBuffer panelSprite;
  public ImageBuffer highlightSprite;
  public ImageBuffer shadowSprite;
  public Rectangle[] cellBounds;
  public static ImageBuffer[] rotatedEnemyFrames;
  public static ImageBuffer[] rotatedPlayerFrames;

  /**
   * Requires the player and enemy images to be loaded first: splitImage returns null for a null
   * source, and the sizing below reads frame 0 of both sets.
   */
  public SpriteSet() {
    backgroundImage = GameLoader.backgroundImage;
    overlayImage = GameLoader.logoImage;
    playerFrames = ImageUtil.splitImage(GameLoader.playerImage, 1, GameLoader.playerFrameCount * 4);
    enemyFrames = ImageUtil.splitImage(GameLoader.enemyImage, 1, GameLoader.enemyFrameCount * 4);
    targetFrames = ImageUtil.splitImage(GameLoader.targetImage, 1, 2);
    ObjectList cells = LevelParser.readRectangles(GameLoader.tileRectangles);
    cellBounds = new Rectangle[cells.size()];
    for (int cellIndex = 0; cellIndex < cells.size(); cellIndex++) {
      // Each rectangle is copied, so cellBounds shares no objects with the parsed list that is
      // cleared next.
      cellBounds[cellIndex] = new Rectangle((Rectangle)cells.get(cellIndex));
    }
    cells.clear();
    cells = null;
    cellImages = new Image[cellBounds.length];
    cellMasks = new Image[cellBounds.length];
    for (int imageIndex = 0; imageIndex < cellImages.length; imageIndex++) {
      // Both images are cut with the same rectangle, so cellImages[i] and cellMasks[i] cover the
      // same area; either entry is null when its source image is null.
      cellImages[imageIndex] = cropImage(GameLoader.tilesImage, cellBounds[imageIndex]);
      cellMasks[imageIndex] = cropImage(GameLoader.activeTilesImage, cellBounds[imageIndex]);
    }
    // Square buffers sized to the frame diagonal, with the frame centred in them
    int enemyMax = (enemyFrames[0].getWidth(null) * enemyFrames[0].getWidth(null)) + (enemyFrames[0].getHeight(null) * enemyFrames[0].getHeight(null));
    // The side is the frame diagonal, rounded down. For example, a 30x40 frame gives sqrt(2500) =
    // 50, placed at offset (10, 5). Frame 0 sizes every buffer because splitImage cuts equal
    // frames.
    int enemySize = (int)Math.sqrt(enemyMax);
    rotatedEnemyFrames = new ImageBuffer[enemyFrames.length];
    for (int enemyIndex = 0; enemyIndex < enemyFrames.length; enemyIndex++) {
      ImageBuffer rawEnemy = new ImageBuffer(enemyFrames[enemyIndex]);
      rotatedEnemyFrames[enemyIndex] = new ImageBuffer(enemySize, enemySize);
      ImageComposer.blit(rawEnemy, rotatedEnemyFrames[enemyIndex], (enemySize - enemyFrames[0].getWidth(null)) / 2, (enemySize - enemyFrames[0].getHeight(null)) / 2);
    }
    int playerMax = (playerFrames[0].getWidth(null) * playerFrames[0].getWidth(null)) + (playerFrames[0].getHeight(null) * playerFrames[0].getHeight(null));
    int playerSize = (int)Math.sqrt(playerMax);
    rotatedPlayerFrames = new ImageBuffer[playerFrames.length];
    for (int playerIndex = 0; playerIndex < playerFrames.length; playerIndex++) {
      ImageBuffer rawPlayer = new ImageBuffer(playerFrames[playerIndex]);
      rotatedPlayerFrames[playerIndex] = new ImageBuffer(playerSize, playerSize);
      ImageComposer.blit(rawPlayer, rotatedPlayerFrames[playerIndex], (playerSize - playerFrames[0].getWidth(null)) / 2, (playerSize - playerFrames[0].getHeight(null)) / 2);
    }
    Rectangle panelRect = new Rectangle(GameLoader.clipArea);
    // The panel grows by 2 * boardMargin + lineWidth in each dimension beyond the clip area.
    panelRect.width += (GameLoader.boardMargin * 2) + GameLoader.lineWidth;
    panelRect.height += (GameLoader.boardMargin * 2) + GameLoader.lineWidth;
    panelSprite = new ImageBuffer(GameLoader.backgroundImage, panelRect);
    highlightSprite = new ImageBuffer(GameLoader.tilesImage);
    shadowSprite = new ImageBuffer(GameLoader.activeTilesImage);
  }

  /**
   * Returns null for a null source. Otherwise it calls grabPixels; if the grab fails or is
   * interrupted, the image holds whatever pixels were grabbed and the interrupt is restored.
   */
  private static Image cropImage(Image source, Rectangle area) {
    if (source == null) {
      return null;
    }
    else {
      int[] pixelData = new int[area.width * area.height];
      PixelGrabber grabber = new PixelGrabber(source, area.x, area.y, area.width, area.height, pixelData, 0, area.width);
      try {
        grabber.grabPixels();
      }
      catch (InterruptedException interrupted) {
        Thread.currentThread().interrupt();
      }
      MemoryImageSource memorySource = new MemoryImageSource(area.width, area.height, pixelData, 0, area.width);
      return Toolkit.getDefaultToolkit().createImage(memorySource);
    }
  }
}
