package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Point;

/**
 * The game's settings. setup fills them from the settings file, each under its field's name.
 */
public abstract class GameConfig
{
	// read through the instance by GameApplet
	public String mayStartFileFormat;
	public String errorPageTarget;
	public String keepAliveFileFormat;
	public String keepAliveTarget;
	public boolean showBranding = true;
	public int logMode;
	public String logSettings;
	public String logoNameMuted;
	public String logoName;
	public long logoDuration;
	public String logoSource;
	public String musicLabel;

	// loading scene
	public static String loadingText;
	public static String statusFont;
	public static long minTimeMillis;
	public static boolean useLogo;
	public static String logoFile;
	public static String nameFile;
	public static String urlFile;
	public static Point logoOrigin;
	public static Point urlOrigin;
	public static Point nameOffset;
	public static Color nameColor;
	public static Color urlColor;
	public static boolean soundOnByDefault;
	public static String finishSound;

	// play scene
	public static Color transitionSource;
	public static int transitionStyle;
	public static int selectionX;
	public static int selectionY;
	public static int selectionIndex;
	public static int selectionType;
	public static boolean debug;
	public static String muteKey;
	public static String menuKey;
	public static String pauseKey;

	/** Reads the settings and queues what has to be loaded. */
	public abstract void setup(ResourceLoader resources, UpdateList list);
}
