package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Point;

/**
 * Abstract base class for game settings and configuration.
 * Contains static configuration values for game mechanics,
 * display settings, UI configuration, and resource file names.
 */
public abstract class GameSettings {

    /** Current player name */
    public static String profileName;

    /** Player profile key */
    public static String profileKey;

    /** Debug mode enabled flag */
    public static boolean debugMode;

    /** Server URL */
    public static String serverUrl;

    /** Full screen mode flag */
    public static boolean fullScreen;

    /** Target game frame rate */
    public static int frameRate;

    /** Current save file name */
    public static String saveFileName;

    /** Sound effects file name */
    public static String soundFile;

    /** Maximum number of save slots available */
    public static int maxSaveSlots;

    /** Background music file name */
    public static String musicFile;

    /** Image assets file name */
    public static String imageFile;

    /** Font resources file name */
    public static String fontFile;

    /** Game data resources file name */
    public static String dataFile;

    /** Language localization resources file name */
    public static String langFile;

    /** Available language codes array */
    public static String[] languageCodes;

    /** In-game hints enabled flag */
    public static boolean hintsEnabled;

    /** Help documentation file name */
    public static String helpFile;

    /** Game configuration file name */
    public static String configFile;

    /** Key bindings configuration file name */
    public static String keyConfig;

    /** Storage key */
    public static String storageKey;

    /** Game window position on screen */
    public static Point windowPos;

    /** Game window size dimensions */
    public static Point windowSize;

    /** Grid offset from window edge in pixels */
    public static Point gridOffset;

    /** Background color of game board */
    public static Color backgroundColor;

    /** Grid line color for board display */
    public static Color gridColor;

    /** UI theme name identifier */
    public static String themeName;

    /** Timestamp of last game session */
    public static long lastPlayedTime;

    /** Settings initialization status flag */
    public static boolean initialized = false;

    /**
     * Default constructor for GameSettings
     */
    public GameSettings() {
    }

    /**
     * Loads all game settings from resource loader
     *
     * @param loader    Resource loader instance
     * @param scheduler Task scheduler for loading operations
     */
    public abstract void load(ResourceLoader loader, TaskScheduler scheduler);

    /**
     * Loads game images from scheduler
     *
     * @return true if images loaded successfully
     */
    public abstract boolean loadImages();
}
