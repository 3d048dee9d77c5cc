/*
 * Copies every setting from an AssetStore into static fields, so all code reading Config shares
 * them and the last process call wins. Each getter throws when its id is missing, so one absent
 * entry stops process partway with the earlier fields already set. BaseApplet.onReady calls
 * bindResources and then createGameConfig once resources are loaded; createGameConfig reads the
 * store kept by process, so process must run first.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The game's settings, read from the properties file by process(); each id is the field's name.
 * Images (Image entries) and bitmaps (Pixels entries) are taken once loaded, by bindResources.
 */
public class Config extends GameSettings
{
	// board
	public static int boardX, boardY, boardOffsetX, boardOffsetY, layerShift, shadowMargin, tilePadding;
	public static int fadeStep, fadeSpeed;
	// scoring and time, in points and milliseconds
	public static int matchPoints, matchTimeLimit, bonusPointsPerSecond, shuffleAttempts, cooldownTime;
	/**
	 * Read with getDouble, so it holds the file's value times Messages.unitValue.
	 */
	public static double cooldownScale;
	/**
	 * Longs accept only decimal text, not the '#' hex form the int settings allow.
	 */
	public static long levelTime, levelTimeDecrease, minLevelTime;
	public static long matchBonusTime, matchBonusDecrease, minMatchBonusTime, hintPenalty, shufflePenalty;
	/**
	 * Read with parseBoolean, so "true", "t" and "1" all turn it on.
	 */
	public static boolean externalScoring;
	// keys
	public static String pauseKey, menuKey, hintKey, shuffleKey, quitKey, confirmKey;
	// sound ids
	public static String soundClick, soundGameOver, soundHint, soundLevelDone, soundMatch, soundSelect, soundShuffle, soundTimeWarning;
	// texts
	public static String textConfirmQuit, textLevelBanner, textLevelComplete, textLevelStart, textNoMoves;
	public static String textPaused, textRoundOver, textStalemate, textTimeUp;
	// widgets
	public static String pointsLabelBounds, levelLabelBounds, movesLabelBounds, matchPointsBounds;
	public static Color fadeImage, labelColor, messageColor;
	public static Font messageFont, matchPointsFont;
	public static int messageFontSize;
	/**
	 * Points are read as "x,y" and the rectangle as "x,y,width,height", comma-separated.
	 */
	public static Point hintButtonPos, shuffleButtonPos;
	public static Rectangle timerBarBounds;
	// statistics and score
	public static String statisticsUrl, endGamePageUrl;
	public static String adText;
	public static int adTime;
	// art
	public static Image hintButtonImage, shuffleButtonImage, timerBarLeftImage, timerBarRightImage, backgroundImage;
	public static Bitmap tileImages, highlightSource;

	/**
	 * Null until process runs; isActive and createGameConfig depend on it.
	 */
	public AssetStore store;

	public void process(AssetStore s, ItemList itemList)
	{
		store = s;
		boardX = s.getInt("boardX");
		boardY = s.getInt("boardY");
		boardOffsetX = s.getInt("boardOffsetX");
		boardOffsetY = s.getInt("boardOffsetY");
		layerShift = s.getInt("layerShift");
		shadowMargin = s.getInt("shadowMargin");
		tilePadding = s.getInt("tilePadding");
		fadeStep = s.getInt("fadeStep");
		fadeSpeed = s.getInt("fadeSpeed");
		matchPoints = s.getInt("matchPoints");
		matchTimeLimit = s.getInt("matchTimeLimit");
		bonusPointsPerSecond = s.getInt("bonusPointsPerSecond");
		shuffleAttempts = s.getInt("shuffleAttempts");
		cooldownTime = s.getInt("cooldownTime");
		// Unlike the other numbers, this value is scaled by Messages.unitValue inside getDouble.
		cooldownScale = s.getDouble("cooldownScale");
		levelTime = s.getLong("levelTime");
		levelTimeDecrease = s.getLong("levelTimeDecrease");
		minLevelTime = s.getLong("minLevelTime");
		matchBonusTime = s.getLong("matchBonusTime");
		matchBonusDecrease = s.getLong("matchBonusDecrease");
		minMatchBonusTime = s.getLong("minMatchBonusTime");
		hintPenalty = s.getLong("hintPenalty");
		shufflePenalty = s.getLong("shufflePenalty");
		// A value outside parseBoolean's spellings throws and stops process here.
		externalScoring = s.getBoolean("externalScoring");
		pauseKey = s.getString("pauseKey");
		menuKey = s.getString("menuKey");
		hintKey = s.getString("hintKey");
		shuffleKey = s.getString("shuffleKey");
		quitKey = s.getString("quitKey");
		confirmKey = s.getString("confirmKey");
		soundClick = s.getString("soundClick");
		soundGameOver = s.getString("soundGameOver");
		soundHint = s.getString("soundHint");
		soundLevelDone = s.getString("soundLevelDone");
		soundMatch = s.getString("soundMatch");
		soundSelect = s.getString("soundSelect");
		soundShuffle = s.getString("soundShuffle");
		soundTimeWarning = s.getString("soundTimeWarning");
		textConfirmQuit = s.getString("textConfirmQuit");
		textLevelBanner = s.getString("textLevelBanner");
		textLevelComplete = s.getString("textLevelComplete");
		textLevelStart = s.getString("textLevelStart");
		textNoMoves = s.getString("textNoMoves");
		textPaused = s.getString("textPaused");
		textRoundOver = s.getString("textRoundOver");
		textStalemate = s.getString("textStalemate");
		textTimeUp = s.getString("textTimeUp");
		pointsLabelBounds = s.getString("pointsLabelBounds");
		levelLabelBounds = s.getString("levelLabelBounds");
		movesLabelBounds = s.getString("movesLabelBounds");
		matchPointsBounds = s.getString("matchPointsBounds");
		fadeImage = s.getColor("fadeImage");
		labelColor = s.getColor("labelColor");
		messageColor = s.getColor("messageColor");
		messageFont = s.getFont("messageFont");
		matchPointsFont = s.getFont("matchPointsFont");
		messageFontSize = s.getInt("messageFontSize");
		// Each point needs at least two comma parts in its setting text.
		hintButtonPos = s.getPoint("hintButtonPos");
		shuffleButtonPos = s.getPoint("shuffleButtonPos");
		timerBarBounds = s.getRectangle("timerBarBounds");
		statisticsUrl = s.getString("statisticsUrl");
		endGamePageUrl = s.getString("endGamePageUrl");
		adText = s.getString("adText");
		adTime = s.getInt("adTime");

		// framework settings
		baseUrl = s.getString("baseUrl");
		// These settings go to fields inherited from GameSettings rather than to Config's own
		// statics.
		countryCode = s.getString("countryCode");
		languageCode = s.getString("languageCode");
		userName = s.getString("userName");
		gameVersion = s.getString("gameVersion");
		fullScreen = s.getBoolean("fullScreen");
		levelCount = s.getInt("levelCount");
		debugMode = s.getBoolean("debugMode");
		adSlotUrl = s.getString("adSlotUrl");
		trialUrl = s.getString("trialUrl");
		maxLevel = s.getInt("maxLevel");
		propertiesFile = s.getString("propertiesFile");
		highscoreUrl = s.getString("highscoreUrl");
		selectionColor = s.getColor("selectionColor");
		highlightColor = s.getColor("highlightColor");
		mapResourceNames = s.getBoolean("mapResourceNames");
		// Static fields of GameConfig, set here so they are in place before createGameConfig
		// builds an instance.
		GameConfig.layerCount = s.getInt("layerCount");
		GameConfig.layoutName = s.getString("layoutName");
	}

	public boolean isActive()
	{
		// True once process has stored an AssetStore.
		return store != null;
	}

	/** Takes the loaded art out of the image list. */
	public void bindResources(ItemList list)
	{
		// Needs the image list after loading; an id missing from the list or not yet loaded will
		// not give an image here.
		hintButtonImage = list.get("hintButtonImage").getImage();
		shuffleButtonImage = list.get("shuffleButtonImage").getImage();
		timerBarLeftImage = list.get("timerBarLeftImage").getImage();
		timerBarRightImage = list.get("timerBarRightImage").getImage();
		backgroundImage = list.get("backgroundImage").getImage();
		// Pixels entries must be SoundResource instances in the list, otherwise the cast throws
		// ClassCastException.
		tileImages = ((SoundResource)list.get("tileImages")).getBitmap();
		highlightSource = ((SoundResource)list.get("highlightSource")).getBitmap();
	}

	/** The title screen's settings. */
	public GameConfig createGameConfig(ItemList list, int width, int height)
	{
		// Uses store, so calling this before process throws NullPointerException; the progress
		// grid takes the screen size and the progressCellSize setting.
		GameConfig config = new GameConfig(new SquareGrid(store.getColor("progressColor"), width, height, store.getInt("progressCellSize")));
		config.background = ((SoundResource)list.get("background")).getBitmap();
		config.foreground = ((SoundResource)list.get("foreground")).getBitmap();
		config.overlay = ((SoundResource)list.get("overlay")).getBitmap();
		config.bgX = store.getInt("bgX");
		config.bgY = store.getInt("bgY");
		config.fgX = store.getInt("fgX");
		config.fgY = store.getInt("fgY");
		config.overlayX = store.getInt("overlayX");
		config.overlayY = store.getInt("overlayY");
		config.bgColor = store.getColor("bgColor");
		config.fgColor = store.getColor("fgColor");
		config.musicName = store.getString("musicName");
		config.showHints = store.getBoolean("showHints");
		// Copies the debugMode value process read from the file.
		config.debugMode = debugMode;
		return config;
	}
}
