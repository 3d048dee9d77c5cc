package com.belriza.game.snapshot;

/**
 *
 * The ParameterKeys class holds the key names of the parameters
 * together with some default values.
 *
 */
public class ParameterKeys {
    /**
     * Key name representing the background file name.
     */
    public static String KEY_BACKGROUND = "background";
    /**
     * Key name representing if we're displaying the personal highscores or not.
     */
    public static String KEY_PERSONAL_HIGHSCORE = "personalHighscore";
    /**
     * Key name representing the id of the current game being played.
     */
    public static String KEY_SKINNED_GAME_ID = "skinnedGameID";
    /**
     * Key name representing the id of the current game set being played.
     */
    public static String KEY_GAME_SET_ID = "gameSetID";
    /**
     * Key name for the visit id parameter. Like every field here, it is public and not final, so
     * any code can reassign it at run time.
     */
    public static String KEY_VISIT_ID = "visitID";
    /**
     * Key name representing if we shouldn't gather data statistics or not.
     */
    public static String KEY_NO_DATA_GATHERING = "nodatagathering";
    /**
     * Key name representing if we shouldn't send the high score for the current
     * game or not.
     */
    public static String KEY_NO_SCORES = "noscores";
    /**
     * Key name representing the current language display.
     */
    public static String KEY_LANGUAGE = "language";
    /**
     * Key name representing the current country display.
     */
    public static String KEY_COUNTRY = "country";
    /**
     * Key name representing the current look and feel display.
     */
    public static String KEY_LOOK_AND_FEEL = "lookandfeel";
    /**
     * Key name representing the url of an error page which will appear when the
     * properties haven't been correctly loaded.
     */
    public static String KEY_PROPERTIES_ERROR_PAGE = "propertiesErrorPage";
    /**
     * Key name representing the game parameter value.
     */
    public static String KEY_GAME_PARAMETER = "gameParameter";
    /**
     * Key name representing the id of the current game being played.
     */
    public static String KEY_GAME_ID = "gameID";
    /**
     * Key name for the prize game id parameter.
     */
    public static String KEY_PRIZE_GAME_ID = "prizeGameID";
    /**
     * Key name representing the url of the page that the client has to redirect
     * to after the game ends.
     */
    public static String KEY_END_GAME_PAGE_URL = "endGamePageURL";
    /**
     * Key Name representing The target of the page that the client has to redirect
     * to after the game ends. It can be the same window _self, a new window _blank, 
     * or any frame name.
     */
    public static String KEY_END_GAME_PAGE_TARGET = "endGamePageTarget";
    /**
     * Key name representing if it has to be checked whether the player may
     * start the game.
     */
    public static String KEY_CHECK_MAY_START = "checkMayStart";
    /**
     * Key name representing the url of an error page which will appear when the
     * player has already started.
     */
    public static String KEY_ALREADY_STARTED_ERROR_PAGE = "alreadyStartedErrorPage";
    /**
     * Key name for the premium flag parameter.
     */
    public static String KEY_IS_PREMIUM = "isPremium";
    /**
     * Default language.
     */
    public static String DEFAULT_LANGUAGE = "en";
    /**
     * Default country.
     */
    public static String DEFAULT_COUNTRY = "US";
    /**
     * Normal look and feel.
     */
    public static String NORMAL_LOOK_AND_FEEL = "NORMAL";
    /**
     * Base address of the site.
     */
    public static String SITE_URL = "http://www.gamesite.example";
    /**
     * Key name for the URL to jump to.
     */
    public static String KEY_JUMP_URL = "jumpURL";
    /**
     * Key name for the target of the jump URL.
     */
    public static String KEY_JUMP_TARGET = "jumpTarget";
    /**
     * Key name for the jump time.
     */
    public static String KEY_JUMP_TIME = "jumpTime";
    /**
     * The start of valid HTTP URLs.
     */
    public static String HTTP_SCHEME = "http";
    /**
     * Name used to indicate that an HTML page will be opened in the current window.
     */
    public static String SELF_TARGET = "_self";
    /**
     * String value of a true boolean.
     */
    public static String TRUE_VALUE = "true";
    /**
     * String value of a false boolean.
     */
    public static String FALSE_VALUE = "false";
    /**
     * Base path to the properties folder.
     */
    public static String PROPERTIES_FOLDER = "properties/";
}
