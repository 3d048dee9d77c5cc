/*
 * Holds the names of the applet parameters read through getParam, together with their fallback
 * values, URL parts and literal values that parameters are compared against. All fields are public
 * static and non-final, so other code can reassign them.
 */
package com.belriza.game.mirrormagic;

public class ParamNames{
	
	public static String _backgroundParam = "background";
	public static String __gameSetId = "gameSetID";
	public static String __visitId = "visitID";
	                    
	public static String noDataGathering = "nodatagathering";
	public static String noScores = "noscores";
	public static String _noKeepAlive = "nokeepalive";
	public static String _languageParam = "language";
	public static String _country = "country";
	public static String _lookAndFeelParam = "lookandfeel";
	public static String _propertiesErrorPage = "propertiesErrorPage";
	public static String _gameParameter = "gameParameter";
	public static String _gameIdParam = "gameID";
    public static String _prizeGameId = "prizeGameID";
	public static String _endGamePageUrl = "endGamePageURL";
	public static String _endGamePageTarget = "endGamePageTarget";  
	public static String _checkMayStart = "checkMayStart";
	public static String _alreadyStartedErrorPage = "alreadyStartedErrorPage";
	public static String __isPremiumParam = "isPremium";
	public static String __showAdsParam = "showAds";
	public static String __paramAdUrl = "adUrl";
	public static String __numTrialLevelsParam = "numTrialLevels";
	public static String __numAdLevelsParam = "numAdLevels";
	public static String doTrialLevels = "doTrialLevels";
	public static String doAdLevels = "doAdLevels";
	public static String doMusicLogo = "doMusicLogo";
	public static String __commercialInterval = "commercialInterval";
	public static String __commercialTarget = "commercialTarget";
	public static String __commercialTime = "commercialTime";
	public static String __commercialImage = "commercialImage";
	public static String personalHighscore = "personalHighscore";
        
	/**
	 * Used by loadGameData when the language, country or look-and-feel parameter is missing.
	 */
	public static String _defaultLanguage	=	"en";
	public static String _defaultCountry	=	"US";
    public static String _normalLookAndFeel = "NORMAL";

	/**
	 * Fallback page for failed error-page, access-check and game-data handling.
	 */
	public static String homeUrl = "http://www.games.example";
	public static String __jumpUrl = "jumpURL";
	public static String __jumpTarget = "jumpTarget";
	public static String __jumpTime = "jumpTime";
	
	/**
	 * Protocol for URLs built on the code or document host in checkAccess and sendKeepAlive.
	 */
	public static String protocol = "http";
	/**
	 * Default target when no jumpTarget or errorText is given.
	 */
	public static String __selfTarget = "_self";
	public static String skinnedGameId = "skinnedGameID";
        
	/**
	 * Matched exactly, with case, against checkMayStart, isPremium and the access-check reply.
	 * showAds instead expects "1".
	 */
	public static String trueValue = "true";
	public static String falseValue = "false";
	
	/**
	 * Passed to GameData as the path, under the code base, of the property files.
	 */
	public static String _propertiesPath = "properties/";
	
}
