/*
 * Static fields hold settings shared by every part of the game. GameStats reads sponsorLinks as
 * parameter names, awardText and fontName to build the end-game page, and gameVersion as the stats
 * request address pattern. Subclasses supply the per-frame update and the finished test.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Point;

/**
 * Global game settings shared by the whole game, plus the abstract game update.
 */
public abstract class GameSettings {

	public static boolean debugMode = false;

	/**
	 * Receives the game data and the audio ActionQueue.
	 */
	public abstract void update(GameData data, ActionQueue queue);

	public abstract boolean isFinished();

	// global game settings :
	public static int maxRetries;
	public static String serverUrl;
	public static String sessionId;
	public static String playerName;
	public static String playerEmail;
	public static String playerCountry;
	public static long lastSeen;
	public static String gameId;
	public static String gameName;
	public static String gameVersion;
	public static String[] sponsorLinks;

	public static String awardText;
	public static boolean fullscreen;

	public static String fontName;
	public static String localeCode;
	public static String skinName;
	public static Point cardOrigin;
	public static Point cardSize;
	public static Color backgroundColor;
	public static Color textColor;
	public static Point windowOffset;
	public static int volume;
	public static boolean useMusic;
	public static boolean useSound;

	public static String helpText;
	public static String footerText;
	public static String titleText;

}
