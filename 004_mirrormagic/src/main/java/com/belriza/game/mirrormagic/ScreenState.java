/*
 * Abstract base for screen states: subclasses implement onUpdate, given the game data and event
 * queue, and isFinished. Every other field is static and is therefore shared program-wide by all
 * instances. GameSession reads gameTitle, versionText, errorText and menuItems from here through
 * an instance.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Point;

public abstract class ScreenState {
	public static boolean ready = false;
	public static String statusText = null;
	public static String errorText = null;
	public static String versionText = null;
	public static String contactUrl = null;
	public static String protocol = null;
	public static String info;
	public static String userName = null;
	public static Point lastClick;
	public static Color backgroundColor = null;
	public static Color foregroundColor = null;
	public static String sessionId = null;
	public static String gameTitle = null;
	public static String homeUrl = null;
	public static String helpUrl = null;
	/**
	 * GameSession uses this array as the parameter names that pair with its values array.
	 */
	public static String[] menuItems = null;
	public static boolean musicOn;
	public static boolean soundOn;
	public static boolean fullScreen = false;
	public static boolean loggedIn = false;
	public static int levelCount = 0;
	public static String titleText = null;
	public static String language = null;
	public static Point origin;
	public static long startTime;
	public static Point mousePosition;
	public static String playerName;
	public static int maxScore;
	public static String serverUrl = null;
	public static String leaderboardUrl = null;
	public static String email = null;
	public static String password = null;
	public static String keepAlivePath = null;
	public abstract void onUpdate(GameData model, EventQueue2 queue);

	public abstract boolean isFinished();
}
