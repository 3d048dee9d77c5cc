/*
 * Holds parameter names that GameStats passes to host.getParam, plus default values.
 */
package com.belriza.game.pharaohssolitaire;

/**
 * We gather the parameter keys and related default values here so that we
 * have a central place for editing the constant command keys.
 */
public class ParameterKeys {
	public static String backgroundKey = "background";
	public static String siteUrl = "http://www.games.example";
	public static String personalHighscoreKey = "personalHighscore";
	public static String skinnedGameIdKey = "skinnedGameID";
	public static String gameSetIdKey = "gameSetID";
	public static String visitIdKey = "visitID";
	/**
	 * finish opens this page only when endGamePageTarget is also given; otherwise it builds its
	 * own address.
	 */
	public static String endGamePageUrlKey = "endGamePageURL";
	public static String gameParameterKey = "gameParameter";
	public static String gameIdKey = "gameID";
	/**
	 * Read as the prize game id. When it is present, submit also appends this key to paramNames so
	 * that it lines up with the extra fourteenth value.
	 */
	public static String prizeGameIdKey = "prizeGameID";
	public static String endGameTargetKey = "endGamePageTarget";
	public static String showAdsKey = "showAds";
	public static String adUrlKey = "adUrl";
	public static String propertiesErrorPageKey = "propertiesErrorPage";
	public static String alreadyStartedPageKey = "alreadyStartedErrorPage";
	public static String normalLevel = "NORMAL";
	/**
	 * Only presence counts. When set, noAwards becomes false and submitStats returns without
	 * sending.
	 */
	public static String noDataGatheringKey = "nodatagathering";
	/**
	 * Only presence counts. When set, showAds becomes false and finish stops after updating the
	 * maxima.
	 */
	public static String noScoresKey = "noscores";
	public static String noKeepAliveKey = "nokeepalive";
	public static String checkMayStartKey = "checkMayStart";
	public static String propertiesPath = "properties/";
	public static String languageKey = "language";
	public static String defaultLanguage = "en";
	public static String countryKey = "country";
	public static String defaultCountry = "US";
	public static String jumpUrlKey = "jumpURL";
	public static String jumpTargetKey = "jumpTarget";
	public static String jumpTimeKey = "jumpTime";
	/**
	 * Passed as the first argument to host.openUrlOnHost in finish.
	 */
	public static String httpScheme = "http";
	public static String selfTarget = "_self";
	public static String trueString = "true";
	public static String falseString = "false";
	public static String isPremiumKey = "isPremium";
	public static String lookAndFeelKey = "lookandfeel";
}
