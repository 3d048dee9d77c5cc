/*
 * Holds game-wide settings as static fields, so every reader shares the one copy that a subclass's
 * initialize fills from a ConfigStore. loadImages then reports with a boolean whether the images
 * could be fetched, and GameConfig, the subclass, also sets skipIntro when it is constructed.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Point;

/**
 * Abstract base configuration for game settings.
 * Populated by GameConfig during initialization.
 */
public abstract class GameBase {

    //  Report data
    public static String   reportRecipient;
    public static String   reportPrefix;

    //  Player / session
    public static boolean  cheatsEnabled;
    /**
     * GameConfig sets this from a fixed literal rather than from the store.
     */
    public static String   accountId;
    public static boolean  demoMode;
    public static int      bestScore;
    public static String   playerName;
    public static String   serverUrl;
    public static int      lastLevel;
    public static String   profileId;
    public static String   gameCode;
    public static String   sessionTicket;
    public static String   partnerId;
    public static String   productId;
    public static String[] languageList;
    public static boolean  registered;

    //  URLs
    public static String   shopUrl;
    public static String   helpUrl;
    public static String   supportUrl;
    public static String   privacyUrl;

    //  Layout
    public static Point    hudOrigin;
    public static Point    menuOrigin;
    public static Point    dialogOrigin;

    //  Theme colours
    public static Color    accentColor;
    public static Color    dimColor;
    public static String   themeName;

    /**
     * The one setting read as a long, through ConfigStore.getLong.
     */
    public static long     startTimeMillis;

    /** Set to true by the subclass constructor. */
    public static boolean  skipIntro = false;

    //  Abstract contract
    public abstract void    initialize(ConfigStore store, ScreenManager manager);
    /**
     * GameConfig's version returns false instead of throwing when any image lookup fails.
     */
    public abstract boolean loadImages();
}
