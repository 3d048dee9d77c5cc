/*
 * Holds the names of the applet parameters that GameCanvas reads with getParameter, and the
 * fallbacks it uses when one is absent. These are mutable statics, so a change applies to every
 * later read.
 */
package com.belriza.game.snake;

/**
 * Names of the applet parameters the host reads, and the values it uses when one is absent.
 */
public class AppletParams
{
    public static String backgroundKey = "background";
    public static String personalHighscoreKey = "personalHighscore";
    public static String skinnedGameIdKey = "skinnedGameID";
    public static String gameSetIdKey = "gameSetID";
    public static String visitIdKey = "visitID";
    public static String noDataGatheringKey = "nodatagathering";
    public static String noScoresKey = "noscores";
    /**
     * Only the parameter's presence is checked, so any value, "false" included, turns off the
     * keep-alive thread; a jumpURL turns it off as well.
     */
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
    public static String jumpUrlKey = "jumpURL";
    public static String jumpTargetKey = "jumpTarget";
    public static String jumpTimeKey = "jumpTime";
    /**
     * Used by loadProperties when the page gives no language, country or lookandfeel.
     */
    public static String defaultLanguage = "en";
    public static String defaultCountry = "US";
    public static String defaultLookAndFeel = "NORMAL";
    public static String defaultHost = "http://www.gamesite.example";
    public static String httpProtocol = "http";
    public static String selfTarget = "_self";
    /**
     * Compared with equals, so checkMayStart must be exactly "true", and so must the server's
     * answer line.
     */
    public static String trueValue = "true";
    public static String propertiesPathPrefix = "properties/";
}
