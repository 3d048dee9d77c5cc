/*
 * Holds program-wide settings as static fields shared by all code in the process: sound and music
 * switches, display colours, level names and count, locale and look-and-feel names, URL strings,
 * session and user data, and screen points. Subclasses supply process, which is given the asset
 * store and item list, and isActive. gameStarted starts false, and the other fields keep Java
 * defaults until assigned.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Point;

public abstract class GameSettings
{
    public static boolean musicEnabled;
    public static boolean soundEnabled;
    public static boolean fullScreen;
    public static Color highlightColor;
    public static Color selectionColor;
    public static String[] levelNames;
    public static String gameName;
    public static String baseUrl;
    public static String serverUrl;
    public static String sessionId;
    public static String userName;
    public static int levelCount;
    public static String languageCode;
    public static String countryCode;
    public static String lookAndFeelName;
    public static long startTime;
    public static boolean gameStarted = false;
    public static Point cursorPosition;
    public static Point boardOffset;
    public static Point origin;
    public static String propertiesFile;
    public static String trialUrl;
    public static String adSlotUrl;
    public static int maxLevel;
    public static String highscoreUrl;
    public static String keepAliveUrl;
    public static String errorPage;
    public static String gameVersion;
    public static String skinName;
    public static boolean debugMode;
    public static boolean mapResourceNames;

    public abstract void process(AssetStore assetStore, ItemList itemList);

    public abstract boolean isActive();
}
