/*
 * Holds the applet parameter names that GameApplet passes to getParameter, together with fixed
 * fallback values: default locale, look and feel, window target, protocol, properties path and the
 * home page used as the last resort when error pages fail. Almost all are assigned in the static
 * initializer, and a few at their declarations; both run when the class initializes. TRUE_VALUE is
 * also the text a server reply or parameter must match to count as true.
 */
package com.belriza.game.caramba;

public class ParamNames {
	public static String FALSE_VALUE;

	/**
	 * isPremium, checkMayStart and the start-check response compare against this value, while
	 * showAds compares against "1" instead.
	 */
	public static String TRUE_VALUE;

	public static String PROTOCOL;

	public static String gameID;

	public static String noDataGatheringParam;

	public static String noScoresParam;

	public static String prizeGameID;

	public static String gameParameter;

	public static String defaultLanguage;

	public static String defaultCountry;

	public static String defaultLookAndFeel;

	public static String language;

	public static String country;

	public static String lookAndFeel;

	public static String propertiesErrorPage;

	public static String jumpURL;

	public static String jumpTarget;

	public static String jumpTime;

	public static String isPremium;

	public static String showAds;

	public static String adUrl;
	public static String checkMayStart;

	public static String alreadyStartedErrorPage;

	public static String endGamePageURL;

	public static String endGamePageTarget;

	public static String propertiesPath;

	/**
	 * Assigned at the declaration rather than in the static block; declaration initializers and
	 * the static block run together in textual order.
	 */
	public static String skinnedGameID = "skinnedGameID";

	public static String personalHighscore = "personalHighscore";

	public static String defaultTarget;

	public static String homePageUrl;

	public static String noKeepAlive;

	public static String backgroundParam = "background";

	public static String doMusicLogo;

	public static String numTrialLevels;

	public static String doTrialLevels;

	public static String numAdLevels;

	public static String doAdLevels;

	public static String visitID;

	public static String gameSetID;

	static {
		FALSE_VALUE = "false";
		TRUE_VALUE = "true";
		gameSetID = "gameSetID";
		visitID = "visitID";
		noDataGatheringParam = "nodatagathering";
		noScoresParam = "noscores";
		noKeepAlive = "nokeepalive";
		language = "language";
		country = "country";
		lookAndFeel = "lookandfeel";
		propertiesErrorPage = "propertiesErrorPage";
		gameParameter = "gameParameter";
		gameID = "gameID";
		prizeGameID = "prizeGameID";
		endGamePageURL = "endGamePageURL";
		endGamePageTarget = "endGamePageTarget";
		checkMayStart = "checkMayStart";
		alreadyStartedErrorPage = "alreadyStartedErrorPage";
		isPremium = "isPremium";
		showAds = "showAds";
		adUrl = "adUrl";

		numTrialLevels = "numTrialLevels";
		numAdLevels = "numAdLevels";
		doTrialLevels = "doTrialLevels";
		doAdLevels = "doAdLevels";
		doMusicLogo = "doMusicLogo";
		// Used by loadResources when the language, country or lookandfeel parameters are missing.
		defaultLanguage = "en";
		defaultCountry = "US";
		defaultLookAndFeel = "NORMAL";
		// The last fallback page when checkLicense, loadResources or showErrorPage cannot open
		// their own page.
		homePageUrl = "http://www.games.example";
		jumpURL = "jumpURL";
		jumpTarget = "jumpTarget";
		jumpTime = "jumpTime";
		// The protocol for the start-check request and the keep-alive ping.
		PROTOCOL = "http";
		// The standard frame target that opens a page in the applet's own window; it is used when
		// no jump or error target is given.
		defaultTarget = "_self";
		// The resource loader opens properties under this path, relative to the code base.
		propertiesPath = "properties/";
	}
}
