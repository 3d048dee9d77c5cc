/*
 * Holds one level's three images and the rectangles marked in its areas image. reload releases any
 * old images, loads the original, changes and areas images, scans the areas image with findAreas,
 * and compares the found size, orientation and area count with the setup-file values before
 * painting over the marks with renderAreas. status moves to ST_LOADING while this runs, to
 * ST_READY only on success, and back to ST_IDLE when releaseImages drops the images.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;
import java.util.Vector;

public class Level extends LevelInfo {
  
  public PixelBuffer originalImage;
  public PixelBuffer changesImage;
  public PixelBuffer areasImage;
  public Vector areas = new Vector();
  
  /**
   * Written by LevelSet's loader thread through reload as well as by LevelSet itself; LevelSet
   * only queues a level whose status is ST_IDLE.
   */
  public int status = ST_IDLE;
  
  public Level() {}
  /**
   * Copies the setup values but not playCount, so a new Level starts unplayed.
   */
  public Level(LevelInfo i) {
    levelName = i.levelName;
    basePath = i.basePath;
    originalPath = i.originalPath;
    changesPath = i.changesPath;
    areasPath = i.areasPath;
    orientation = i.orientation;
    width = i.width;
    height = i.height;
    areaCount = i.areaCount;
    copyright = i.copyright;
  }
  
  public void addArea(Area a) {
    areas.addElement(a);
  }
  
  public int getAreaCount() {
    return areas.size();
  }
  
  public void releaseImages() {
    if (originalImage != null) {
      originalImage.dispose();
      originalImage = null;
    }
    if (changesImage != null) {
      changesImage.dispose();
      changesImage = null;
    }
    if (areasImage != null) {
      areasImage.dispose();
      areasImage = null;
    }
    status = ST_IDLE;
  }

  public Area getArea(int position) {
    return (Area)areas.elementAt(position);
  }
  
  public void reportStatus(String text) {
  }
  
  public void logError(String label) {
    System.out.println("[" + levelName + "] ERROR: " + label);
  }
  
  public void logInfo(String label) {
    System.out.println("[" + levelName + "] " + label);
  }
  
  public boolean loadImages(Applet applet) {
    status = ST_LOADING;
    originalImage = ImageLoader.loadImage(originalPath, applet);
    changesImage = ImageLoader.loadImage(changesPath, applet);
    areasImage = ImageLoader.loadImage(areasPath, applet);
    return originalImage != null && changesImage != null
       && areasImage != null;
  }
  
  public boolean reload(Applet applet) {
    releaseImages();
    status = ST_LOADING;
    areas.removeAllElements();
    // On any failure status stays ST_LOADING, so LevelSet.queueLoad will not queue this level
    // again.
    if (!loadImages(applet))
      return false;
    // The setup-file values are saved first because findAreas overwrites width, height and
    // orientation from the image.
    int oldWidth = width;
    int oldHeight = height;
    int oldOrientation = orientation;
    int oldAreaCount = areaCount;
    if (!findAreas(false))
      return false;
    if (oldWidth == width && oldHeight == height
        && oldOrientation == orientation
        && oldAreaCount == getAreaCount()) {
      renderAreas();
      status = ST_READY;
      return true;
    }
    else {
      logError("Setup of the level does not match"
          + " information in the setup file.");
      return false;
    }
  }
  
  public void renderAreas() {
    // Areas with more white inside get a rectangle outline in color 0 over their frame; the others
    // are filled with 0xFFFFFF, clipped to the area.
    Canvas gc = new Canvas(areasImage);
    gc.setColor(0xFF0000);
    gc.resetBounds();
    for (int i = 0; i < getAreaCount(); i++) {
      Area a = getArea(i);
      if (a.hasInterior) {
        gc.setColor(0);
        gc.resetBounds();
        gc.drawRect(a.x, a.y, a.width, a.height);
      }
      else {
        gc.setColor(0xFFFFFF);
        gc.resetAndClip(a.x, a.y, a.width, a.height);
        gc.fillRect();
      }
    }
  }
  
  public boolean findAreas(boolean showProgress) {
    if (areasImage == null || areasImage.width <= 0
        || areasImage.height <= 0) {
      logError("Area image not available.");
      return false;
    }
    width = areasImage.width;
    height = areasImage.height;
    // 1 = landscape, 2 = portrait
    if (width > height)
      orientation = 1;
    else
      orientation = 2;
    areas.removeAllElements();
    // Stops short of the right and bottom edges so the reads at x + 1 and y + 1 stay inside the
    // image.
    for (int y = 0; y < areasImage.height - 3; y++)
      for (int x = 0; x < areasImage.width - 3; x++) {
        // A white pixel with white right and lower neighbours is taken as a frame's top-left
        // corner; if it lies in a known area, x jumps to that area's right edge so the frame's top
        // line is not traced again.
        if ((areasImage.getPixel(x, y) & 0xFFFFFF) == 0xFFFFFF
            && (areasImage.getPixel(x + 1, y) & 0xFFFFFF) == 0xFFFFFF
            && (areasImage.getPixel(x, y + 1) & 0xFFFFFF) == 0xFFFFFF) {
          boolean areaFound = false;
          for (int i = 0; i < getAreaCount(); i++)
            if (getArea(i).contains(x, y)) {
              areaFound = true;
              x = getArea(i).x + getArea(i).width - 1;
              break;
            }
          if (!areaFound) {
            Area newArea = traceArea(areasImage, x, y);
            if (newArea != null)
              addArea(newArea);
          }
        }
        else if ((areasImage.getPixel(x, y) & 0xFFFFFF) == 0xFFFFFF) {
          for (int i = 0; i < getAreaCount(); i++)
            if (getArea(i).contains(x, y)) {
              x = getArea(i).x + getArea(i).width - 1;
              break;
            }
        }
      }
    if (showProgress)
      logInfo("Size: " + width + "x" + height
          + " (" + (orientation == 1
              ? "Landscape" : "Portrait") + "), areas found: " + getAreaCount());
    // Every pair is compared once; any overlap rejects the whole level.
    for (int i = 0; i < getAreaCount() - 1; i++) {
      Area a1 = getArea(i);
      for (int j = i + 1; j < getAreaCount(); j++) {
        Area a2 = getArea(j);
        if (a1.intersects(a2)) {
          logError("Overlapping areas found: " + a1 + " and " + a2);
          return false;
        }
      }
    }
    return true;
  }
  
  /**
   * Follows a white frame from its top-left corner. Along row y, the first column where rows y and
   * y + 1 are both white is the right edge, since the top line has black below it; down column x,
   * the first row where columns x and x + 1 are white is the bottom. With a corner at (10, 20),
   * right edge 49 and bottom 39, the area is 40 by 20. The frame must be a white ring with a black
   * ring inside; any white pixel further in sets hasInterior.
   */
  public Area traceArea(PixelBuffer image, int x, int y) {
    Area a = new Area(x, y, 0, 0);
    for (int i = x + 1; i < image.width; i++) {
      if ((image.getPixel(i, y) & 0xFFFFFF) == 0xFFFFFF
          && (image.getPixel(i, y + 1) & 0xFFFFFF) == 0xFFFFFF) {
        a.width = i - x + 1;
        for (int j = y + 1; j < image.height; j++) {
          if ((image.getPixel(x, j) & 0xFFFFFF) == 0xFFFFFF
              && (image.getPixel(x + 1, j) & 0xFFFFFF) == 0xFFFFFF) {
            a.height = j - y + 1;
            if (!hasUniformBorder(a.x, a.y, a.width, a.height, image, 0xFFFFFF)) {
              logError("Invalid area: " + a);
              return null;
            }
            if (!hasUniformBorder(a.x + 1, a.y + 1, a.width - 2
                , a.height - 2, image, 0x000000)) {
                logError("Invalid area: " + a);
                return null;
              }
            a.hasInterior = false;
            for (int dy = a.y + 2; dy < a.y + a.height - 2; dy++)
              for (int dx = a.x + 2; dx < a.x + a.width - 2; dx++) {
                if ((image.getPixel(dx, dy) & 0xFFFFFF) == 0xFFFFFF) {
                  a.hasInterior = true;
                  break;
                }
            }
            return a;
          }
        }
        // Only the first right-edge candidate is tried; with no bottom below it there is no area.
        return null;
      }
    }
    return null;
  }
  
  /**
   * Compares only the low 24 bits, so alpha is ignored; the rectangle is inclusive, with far edges
   * at x + width - 1 and y + height - 1.
   */
  public final static boolean hasUniformBorder(int x, int y, int width, int height,
      PixelBuffer image, int color) {
    int readX = 0;
    int readY = 0;
    for (int i = x; i < x + width; i++)
      if ((image.getPixel(i, y) & 0xFFFFFF) != color)
        return false;
    for (int i = x; i < x + width; i++)
      if ((image.getPixel(i, y + height - 1) & 0xFFFFFF) != color)
        return false;
    for (int i = y; i < y + height; i++)
      if ((image.getPixel(x, i) & 0xFFFFFF) != color)
        return false;
    for (int i = y; i < y + height; i++)
      if ((image.getPixel(x + width - 1, i) & 0xFFFFFF) != color)
        return false;
    return true;
  }
  
  
}
