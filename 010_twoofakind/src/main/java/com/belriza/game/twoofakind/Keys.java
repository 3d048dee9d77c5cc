/*
 * Public static strings, none of them final, so any code may reassign one at run time and every
 * later read sees the new value. The first group names applet parameters; the second holds
 * defaults and fixed text.
 */
package com.belriza.game.twoofakind;

/**
 * Names of the page's applet parameters, and the values and defaults used with them.
 */
public class Keys {
	public static String PARAM_BGCOLOR = "background";
	public static String PARAM_QUIET = "isPremium";
	public static String PARAM_SHOW_ADS = "showAds";
	public static String PARAM_AD_URL = "adUrl";
	/** The number of levels the game lasts. */
	public static String PARAM_FRAME_RATE = "numTrialLevels";
	public static String PARAM_LANGUAGE = "language";
	public static String PARAM_COUNTRY = "country";
	public static String PARAM_SKIN = "lookandfeel";
	public static String PARAM_LICENSE_CHECK = "checkMayStart";
	public static String PARAM_LICENSE_FAIL_URL = "alreadyStartedErrorPage";
	public static String PARAM_ERROR_URL = "propertiesErrorPage";
	public static String PARAM_REDIRECT_URL = "jumpURL";
	public static String PARAM_REDIRECT_TARGET = "jumpTarget";
	public static String PARAM_REDIRECT_TIME = "jumpTime";
	public static String PARAM_NO_KEEP_ALIVE = "nokeepalive";
	public static String AD_VIEW_FREQUENCY = "numAdLevels";
	public static String END_GAME_PAGE = "endGamePageURL";
	public static String END_GAME_TARGET = "endGamePageTarget";

	/**
	 * Given to ResourceList with RESOURCE_DIR, these three defaults name the file
	 * properties/en_US_NORMAL.uprop under the code base, with underscores between the parts.
	 */
	public static String DEFAULT_LANGUAGE = "en";
	public static String DEFAULT_COUNTRY = "US";
	public static String DEFAULT_SKIN = "NORMAL";
	public static String RESOURCE_DIR = "properties/";
	public static String VALUE_YES = "true";
	public static String PROTOCOL = "http";
	/**
	 * The HTML target name for the page's own frame or window.
	 */
	public static String DEFAULT_TARGET = "_self";
	public static String DEFAULT_ERROR_URL = "http://www.games.example/error.html";
}
