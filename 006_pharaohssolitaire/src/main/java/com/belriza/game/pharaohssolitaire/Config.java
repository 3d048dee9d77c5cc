/*
 * Holds the game's settings as static fields, so every instance and every other class reads the
 * same values. update copies each setting out of a GameData through its typed getter, covering
 * both the fields inherited from GameSettings and those declared here. loadImages later fills the
 * five Image fields from the queue's loaders, and isFinished reports whether that second step has
 * happened. The two steps are independent: update assigns none of the images, and loadImages reads
 * no properties.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

/**
 * The game's settings, read from the client properties. Property ids are the field names; the
 * help menu text, whose field hides GameSettings.helpText, has the id "helpMenuText". Images are
 * filled by loadImages once the loading queue has run.
 */
public class Config extends GameSettings {
    /** Id of the Pixels entry holding the card sheet */
    public static String cardSheetId = "cardSheet";
    /** Card sheet layout for CardSkin.loadLayout */
    public static String cardLayout;

    /**
     * Null until loadImages runs; isFinished tests exactly these five fields.
     */
    public static Image splashImage;
    public static Image backgroundImage;
    public static Image clockImage;
    public static Image hintImage;
    public static Image blockedImage;

    /**
     * Read by GameData.getPoint from text written "x,y"; anything after a second comma is ignored.
     */
    public static Point splashImagePos;
    public static Point startPoint;
    public static Point endPoint;
    /**
     * Both colours go through ConfigParser.parseColor after trimming, so their text format is
     * whatever that parser accepts.
     */
    public static Color fadeColor;
    public static Color fadeImage;

    /**
     * String settings are stored exactly as written between the tags, without trimming, so spaces
     * around the text in the file become part of the value.
     */
    public static String splashText;
    public static String splashTextStyle;
    public static String scoreImage;
    public static String levelImage;
    public static String counterImage;
    public static String cursorImage;
    public static String messageFont;
    public static String titleFont;
    public static String clockDigits;
    public static String stockLayout;
    public static String tableauLayout;
    public static String wasteLayout;
    public static String reserveLayout;

    public static String levelText;
    public static String peakBonusText;
    public static String timeBonusText;
    public static String timeUpText;
    /**
     * Hides the inherited GameSettings.helpText. Inside this class the simple name means this
     * field, which is filled from the id "helpMenuText"; the inherited one is filled from
     * "helpText".
     */
    public static String helpText;
    public static String quitText;

    public static String dealSound;
    public static String reserveSound;
    public static String drawSound;
    public static String matchSound;
    public static String timeUpSound;
    public static String levelCompleteSound;
    public static String tickSound;

    public static String soundKey;
    public static String helpKey;
    public static String quitKey;
    public static String confirmQuitKey;
    public static String drawKey;

    /**
     * Integer settings are parsed by ConfigParser.parseInteger from the trimmed text.
     */
    public static int fadeSpeed;
    public static int fadeDuration;
    public static int blinkOnTicks;
    public static int blinkOffTicks;
    public static int scoreRiseDistance;
    public static int flipDelay;
    public static int hintMaxLevel;
    public static int scoreStep;
    public static int slotWidth;
    public static int rowHeight;
    public static int blockedDuration;
    public static int introDuration;
    public static int hintDelay;
    public static int framesPerSecond;
    public static int timeBonusPerSecond;

    /**
     * Double settings use Double.parseDouble on the trimmed text, so a malformed value throws
     * NumberFormatException out of update.
     */
    public static double speed;
    public static double levelBonusFactor;
    public static double maxLevelBonus;
    public static double cardScore;
    public static double streakFactor;
    public static double peakScore;
    public static double scoreRiseDuration;
    public static double flipDuration;
    public static double maxRedealPenalty;
    public static double redealPenaltyStep;
    public static double dealDuration;
    public static double hintSpeed;
    public static double hintScale;
    /**
     * The only float setting; update narrows it from the double read for "moveDuration".
     */
    public static float moveDuration;

    /**
     * Holds one entry per comma-separated value in the file, so the file sets its length, not this
     * class.
     */
    public static int[] levelTimes;

    /**
     * Reads every setting; a missing or malformed one throws.
     */
    public void update(GameData data, ActionQueue queue) {
        // Each getter throws on an id that is missing or stored under another type. The
        // assignments run in order, so a failure part way leaves the fields above it with their
        // new values and those below with their previous ones.
        debugMode = data.getBoolean("debugMode");
        maxRetries = data.getInteger("maxRetries");
        serverUrl = data.getString("serverUrl");
        sessionId = data.getString("sessionId");
        playerName = data.getString("playerName");
        playerEmail = data.getString("playerEmail");
        playerCountry = data.getString("playerCountry");
        // Parsed with Long.parseLong after trimming; a non-numeric value throws
        // NumberFormatException unwrapped.
        lastSeen = data.getLong("lastSeen");
        gameId = data.getString("gameId");
        gameName = data.getString("gameName");
        gameVersion = data.getString("gameVersion");
        // Split on commas into a fresh array each time update runs.
        sponsorLinks = data.getStringArray("sponsorLinks");
        awardText = data.getString("awardText");
        fullscreen = data.getBoolean("fullscreen");
        fontName = data.getString("fontName");
        localeCode = data.getString("localeCode");
        skinName = data.getString("skinName");
        cardOrigin = data.getPoint("cardOrigin");
        cardSize = data.getPoint("cardSize");
        windowOffset = data.getPoint("windowOffset");
        backgroundColor = data.getColor("backgroundColor");
        textColor = data.getColor("textColor");
        volume = data.getInteger("volume");
        useMusic = data.getBoolean("useMusic");
        useSound = data.getBoolean("useSound");
        // The class prefix is required here: the plain name helpText would resolve to the hiding
        // field in Config and leave the inherited field unset.
        GameSettings.helpText = data.getString("helpText");
        footerText = data.getString("footerText");
        titleText = data.getString("titleText");

        cardLayout = data.getString("cardLayout");
        splashImagePos = data.getPoint("splashImagePos");
        startPoint = data.getPoint("startPoint");
        endPoint = data.getPoint("endPoint");
        fadeColor = data.getColor("fadeColor");
        fadeImage = data.getColor("fadeImage");
        splashText = data.getString("splashText");
        splashTextStyle = data.getString("splashTextStyle");
        scoreImage = data.getString("scoreImage");
        levelImage = data.getString("levelImage");
        counterImage = data.getString("counterImage");
        cursorImage = data.getString("cursorImage");
        messageFont = data.getString("messageFont");
        titleFont = data.getString("titleFont");
        clockDigits = data.getString("clockDigits");
        stockLayout = data.getString("stockLayout");
        tableauLayout = data.getString("tableauLayout");
        wasteLayout = data.getString("wasteLayout");
        reserveLayout = data.getString("reserveLayout");
        levelText = data.getString("levelText");
        peakBonusText = data.getString("peakBonusText");
        timeBonusText = data.getString("timeBonusText");
        timeUpText = data.getString("timeUpText");
        // Assigns the hiding field from its own id, "helpMenuText", so the two help texts are read
        // independently.
        Config.helpText = data.getString("helpMenuText");
        quitText = data.getString("quitText");
        dealSound = data.getString("dealSound");
        reserveSound = data.getString("reserveSound");
        drawSound = data.getString("drawSound");
        matchSound = data.getString("matchSound");
        timeUpSound = data.getString("timeUpSound");
        levelCompleteSound = data.getString("levelCompleteSound");
        tickSound = data.getString("tickSound");
        soundKey = data.getString("soundKey");
        helpKey = data.getString("helpKey");
        quitKey = data.getString("quitKey");
        confirmQuitKey = data.getString("confirmQuitKey");
        drawKey = data.getString("drawKey");
        fadeSpeed = data.getInteger("fadeSpeed");
        fadeDuration = data.getInteger("fadeDuration");
        blinkOnTicks = data.getInteger("blinkOnTicks");
        blinkOffTicks = data.getInteger("blinkOffTicks");
        scoreRiseDistance = data.getInteger("scoreRiseDistance");
        flipDelay = data.getInteger("flipDelay");
        hintMaxLevel = data.getInteger("hintMaxLevel");
        scoreStep = data.getInteger("scoreStep");
        slotWidth = data.getInteger("slotWidth");
        rowHeight = data.getInteger("rowHeight");
        blockedDuration = data.getInteger("blockedDuration");
        introDuration = data.getInteger("introDuration");
        hintDelay = data.getInteger("hintDelay");
        framesPerSecond = data.getInteger("framesPerSecond");
        timeBonusPerSecond = data.getInteger("timeBonusPerSecond");
        speed = data.getDouble("speed");
        levelBonusFactor = data.getDouble("levelBonusFactor");
        maxLevelBonus = data.getDouble("maxLevelBonus");
        cardScore = data.getDouble("cardScore");
        streakFactor = data.getDouble("streakFactor");
        peakScore = data.getDouble("peakScore");
        scoreRiseDuration = data.getDouble("scoreRiseDuration");
        flipDuration = data.getDouble("flipDuration");
        maxRedealPenalty = data.getDouble("maxRedealPenalty");
        redealPenaltyStep = data.getDouble("redealPenaltyStep");
        dealDuration = data.getDouble("dealDuration");
        hintSpeed = data.getDouble("hintSpeed");
        hintScale = data.getDouble("hintScale");
        // The double is narrowed to float, so precision beyond a float is lost; for example, 0.1
        // is stored as the nearest float value.
        moveDuration = (float) data.getDouble("moveDuration");
        // This is the last assignment, so levelTimes changes only if every earlier setting was
        // read successfully.
        levelTimes = data.getIntegerArray("levelTimes");
    }

    /**
     * Takes the loaded images from the queue; the Image entries' ids are the field names.
     */
    public static void loadImages(ActionQueue queue) {
        // Each lookup uses the field's own name as the id. The fields are static, so one call
        // serves every Config instance.
        splashImage = queue.findMusicLoader("splashImage").getImage();
        backgroundImage = queue.findMusicLoader("backgroundImage").getImage();
        clockImage = queue.findMusicLoader("clockImage").getImage();
        hintImage = queue.findMusicLoader("hintImage").getImage();
        blockedImage = queue.findMusicLoader("blockedImage").getImage();
    }

    /**
     * @return true once the images are loaded
     */
    public boolean isFinished() {
        // Checks only the five images. Settings read by update play no part, so this can be true
        // before update has ever run.
        return splashImage != null && backgroundImage != null && clockImage != null
            && hintImage != null && blockedImage != null;
    }
}
