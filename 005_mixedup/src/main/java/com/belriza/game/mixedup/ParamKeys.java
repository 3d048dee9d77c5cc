/*
 * Applet parameter names read through getParam, fallbacks for when parameters are absent, and
 * fixed strings used to build and target URLs.
 */
package com.belriza.game.mixedup;

public class ParamKeys
{
	public static String backgroundKey = "background";
	public static String personalHighscoreKey = "personalHighscore";
	
	public static String skinnedGameIDKey = "skinnedGameID";
	public static String gameSetIDKey = "gameSetID";
	public static String visitIDKey = "visitID";
	public static String noDataGatheringKey = "nodatagathering";
	public static String noScoresKey = "noscores";
	/**
	 * Only the parameter's presence counts; any value turns off the keep-alive thread.
	 */
	public static String noKeepAliveKey = "nokeepalive";
	public static String languageKey = "language";
	public static String countryKey = "country";
	public static String lookAndFeelKey = "lookandfeel";
	public static String propertiesErrorPageKey = "propertiesErrorPage";
	public static String gameParameterKey = "gameParameter";
	public static String gameIDKey = "gameID";
	public static String prizeGameIDKey = "prizeGameID";
	public static String endGamePageURLKey = "endGamePageURL";
	public static String endGamePageTargetKey = "endGamePageTarget";
	/**
	 * The may-start check runs only when this parameter equals trueValue.
	 */
	public static String checkMayStartKey = "checkMayStart";
	public static String alreadyStartedErrorPageKey = "alreadyStartedErrorPage";
	public static String isPremiumKey = "isPremium";
	
	public static String showAdsKey = "showAds";
	public static String adUrlKey = "adUrl";
	
	/**
	 * loadProperties uses these when the language, country or look-and-feel parameter is missing.
	 */
	public static String defaultLanguage = "en";
	public static String defaultCountry = "US";
	public static String defaultLookAndFeel = "NORMAL";
	
	/**
	 * Last fallback page when an error page or an already-started page cannot be opened.
	 */
	public static String defaultHost = "http://www.gameportal.example";
	
	public static String jumpURLKey = "jumpURL";
	public static String jumpTargetKey = "jumpTarget";

	/**
	 * The jump thread parses this as an absolute time in epoch milliseconds.
	 */
	public static String jumpTimeKey = "jumpTime";
	public static String httpScheme = "http";
	/**
	 * Standard browser target for the current frame.
	 */
	public static String selfTarget = "_self";
	/**
	 * Compared with equals, so matching is case-sensitive.
	 */
	public static String trueValue = "true";
	public static String falseValue = "false";

    /**
     * Passed with the code base URL to ClientProperties.
     */
    public static String propertiesFolder = "properties/";
}
