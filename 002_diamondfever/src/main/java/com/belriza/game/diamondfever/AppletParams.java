/*
 * Holds the applet parameter names that GameApplet passes to getParam, the fallback values it uses
 * when a parameter is absent, and the literal tokens it compares parameter values against. Every
 * field is a public, non-final static, so any class can reassign one, and each later lookup then
 * sees the new text.
 */
package com.belriza.game.diamondfever;

public class AppletParams
{

    public AppletParams()
    {
    }

    public static String backgroundKey = "background";
    public static String personalHighscoreKey = "personalHighscore";
    public static String skinnedGameIdKey = "skinnedGameID";
    public static String gameSetIdKey = "gameSetID";
    public static String visitIdKey = "visitID";
    public static String noDataGatheringKey = "nodatagathering";
    public static String noScoresKey = "noscores";
    public static String noKeepAliveKey = "nokeepalive";
    public static String languageKey = "language";
    public static String countryKey = "country";
    public static String lookAndFeelKey = "lookandfeel";
    public static String propertiesErrorPageKey = "propertiesErrorPage";
    public static String gameParameterKey = "gameParameter";
    public static String gameIdKey = "gameID";
    public static String prizeGameIdKey = "prizeGameID";
    public static String endGamePageUrlKey = "endGamePageURL";
    public static String endGamePageTargetKey = "endGamePageTarget";
    public static String checkMayStartKey = "checkMayStart";
    public static String alreadyStartedErrorPageKey = "alreadyStartedErrorPage";
    public static String isPremiumKey = "isPremium";
    public static String showAdsKey = "showAds";
    public static String adUrlKey = "adUrl";
    /**
     * These are the fallbacks that loadResources uses when the language, country or look-and-feel
     * parameter is missing.
     */
    public static String defaultLanguage = "en";
    public static String defaultCountry = "US";
    public static String defaultLookAndFeel = "NORMAL";
    public static String defaultHost = "http://www.gamesite.example";
    public static String jumpUrlKey = "jumpURL";
    public static String jumpTargetKey = "jumpTarget";
    public static String jumpTimeKey = "jumpTime";
    public static String httpProtocol = "http";
    public static String selfTarget = "_self";
    /**
     * Compared with equals, so only the exact lowercase "true" enables isPremium or checkMayStart;
     * showAds is compared against "1" instead.
     */
    public static String trueValue = "true";
    public static String falseValue = "false";
    /**
     * Passed to the ConfigStore constructor together with the code base URL.
     */
    public static String propertiesPathPrefix = "properties/";
}
