/*
 * Defines property key names along with a few default values and literal strings. remoteCheckKey
 * shares the value of checkMayStartKey, and urlImage shares that of languageKey, so each pair
 * names a single key.
 */
package com.belriza.game.mahjongg2;

public class PropertyKeys {
    /**
     * Boolean values spelled as text.
     */
    public static String boolFalse = "false";
    /**
     * Scheme name without colon or slashes.
     */
    public static String httpScheme = "http";
    public static String adUrlKey = "adUrl";
    public static String alreadyStartedPageKey = "alreadyStartedErrorPage";
    public static String backgroundKey = "background";
    public static String checkMayStartKey = "checkMayStart";
    public static String remoteCheckKey = checkMayStartKey;
    public static String commercialIntervalKey = "commercialInterval";
    public static String commercialTargetKey = "commercialTarget";
    public static String commercialTimeKey = "commercialTime";
    public static String countryKey = "country";
    /**
     * Default country code; defaultLanguage below holds the default language code en.
     */
    public static String defaultCountry = "US";
    public static String doAdLevelsKey = "doAdLevels";
    public static String doMusicLogoKey = "doMusicLogo";
    public static String doTrialLevelsKey = "doTrialLevels";
    public static String endGamePageTargetKey = "endGamePageTarget";
    public static String endGamePageUrlKey = "endGamePageURL";
    public static String gameIdKey = "gameID";
    public static String gameParameterKey = "gameParameter";
    public static String gameSetIdKey = "gameSetID";
    public static String personalHighscoreKey = "personalHighscore";
    public static String isPremiumKey = "isPremium";
    public static String jumpTargetKey = "jumpTarget";
    public static String jumpTimeKey = "jumpTime";
    public static String jumpUrlKey = "jumpURL";
    /**
     * The keys nokeepalive, nodatagathering and noscores are all lower case, unlike the camel-case
     * keys.
     */
    public static String noKeepAliveKey = "nokeepalive";
    public static String languageKey = "language";
    public static String urlImage = languageKey;
    public static String defaultLanguage = "en";
    public static String lookAndFeelKey = "lookandfeel";
    public static String normalStyle = "NORMAL";
    public static String numAdLevelsKey = "numAdLevels";
    public static String numTrialLevelsKey = "numTrialLevels";
    public static String prizeGameIdKey = "prizeGameID";
    public static String propertiesErrorPageKey = "propertiesErrorPage";
    public static String siteUrl = "http://www.gamesite.example";
    public static String noDataGatheringKey = "nodatagathering";
    public static String noScoresKey = "noscores";
    public static String showAdsKey = "showAds";
    public static String skinnedGameIdKey = "skinnedGameID";
    public static String visitIdKey = "visitID";
    /**
     * Directory prefix, with trailing slash, for property file paths.
     */
    public static String propertiesPath = "properties/";
    public static String boolTrue = "true";
    /**
     * _self is the standard HTML target that opens a page in the current browsing context.
     */
    public static String selfTarget = "_self";

}
