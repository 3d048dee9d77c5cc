/*
 * Declares the shared static settings and the two load steps that a subclass implements;
 * GameLoader's loadResources assigns every field here except loadingDone.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Point;

public abstract class GameSettings {

    public static String playerName;
    public static String saveName;
    public static boolean paused;
    public static String musicSound;
    public static boolean debugMode;
    public static int frameRate;
    public static String gameTitle;
    public static String sessionKey;
    public static int retryCount;
    public static String dataFile;
    public static String cacheDir;
    public static String logFile;
    public static String hostName;
    public static String portName;
    public static String[] options;
    public static boolean muted;
    public static String languageName;
    public static String backupName;
    public static String profileName;
    public static String themeName;
    public static Point cursorPoint;
    public static Point lastPoint;
    public static Point dragPoint;
    public static Color fadeColor;
    public static Color tintColor;
    public static String infoText;
    public static long startTime;
    /**
     * Starts false; the GameLoader constructor sets it true.
     */
    public static boolean loadingDone = false;

    /**
     * GameLoader's version keeps both arguments in statics, and its loadImages relies on the queue
     * stored here.
     */
    public abstract void loadResources(ConfigReader configReader, TaskQueue resourceQueue);

    public abstract boolean loadImages();
}
