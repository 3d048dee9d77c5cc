package com.belriza.game.mirrormagic;

public class LevelInfo {
  public String levelName;
  public String basePath;
  public static String changesFileName = "changes.jpg";
  public static String areasFileName = "areas.gif";
  public static String originalFileName = "original.jpg";
  public String originalPath;
  public String changesPath;
  public String areasPath;
  /**
   * Raised by LevelSet.nextLevel; reshuffle puts levels still at 0 first.
   */
  public int playCount = 0;
  public int width;
  public int height;
  public int orientation;
  public int areaCount;
  public String copyright;
  
  public LevelInfo(ConfigNode setup, String setupFilePath) {
    loadFromConfig(setup, setupFilePath);
  }
  
  public LevelInfo() {}
  
  // 2 = portrait, 1 = landscape, 0 = unspecified
  public void setOrientation(String orientationName) {
    // Matching is case-sensitive, so "Portrait" gives 0.
    if (orientationName.equals("portrait"))
      orientation = 2;
    else if (orientationName.equals("landscape"))
      orientation = 1;
    else
      orientation = 0;
  }
  
  /**
   * Each path is base/name/file, so base "levels" and name "lake" give "levels/lake/areas.gif".
   */
  public void setPaths(String setupFilePath, String name) {
    basePath = setupFilePath;
    levelName = name;
    areasPath = basePath + "/" + levelName + "/" + areasFileName;
    originalPath = basePath + "/" + levelName + "/" + originalFileName;
    changesPath = basePath + "/" + levelName + "/" + changesFileName;
  }
  
  public void loadFromConfig(ConfigNode setup, String setupFilePath) {
    setPaths(setupFilePath, setup.getAttribute("name").asString());
    width = setup.getAttribute("width").asInt();
    height = setup.getAttribute("height").asInt();
    areaCount = setup.getAttribute("areas").asInt();
    setOrientation(setup.getAttribute("orientation").asString());
    copyright = setup.getAttribute("copyright").asString();
  }
  
  public final static int ST_IDLE = 0;
  public final static int ST_QUEUED = 1;
  public final static int ST_LOADING = 2;
  public final static int ST_READY = 3;
  
  
}
