/*
 * Holds the game screen's settings as public static fields with no logic of their own.
 * GameConstants.onUpdate sets each one whose name matches an entry id in the loaded settings,
 * converting by the field's declared type, and later copies the loaded pixel images into the
 * PixelBuffer fields; a field with no matching entry keeps its Java default of 0, false or null.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

/**
 * The settings of the game screen, filled by GameConstants.onUpdate. Times are in milliseconds,
 * except levelTimeLimits, in seconds.
 */
public class GameConfig {
    // Fonts: sheet images and their character lists
    public static PixelBuffer counterFontImage, textFontImage, titleFontImage, labelFontImage, infoFontImage;
    public static String counterFontMetrics, textFontMetrics, titleFontMetrics, labelFontMetrics, infoFontMetrics;
    /**
     * Each Rectangle entry is a comma list read as x, y, width, height; items after the fourth are
     * ignored.
     */
    public static Rectangle scoreLabelPos, levelLabelPos, hintTextPos, loadingTextPos;

    // HUD
    public static int foundMarkX, foundMarkY, foundMarkSpacing, hintMarkX, hintMarkY, hintMarkSpacing;
    public static PixelBuffer foundMarkImage, foundMarkMask, hintMarkImage, hintMarkMask;
    public static int hintButtonX, hintButtonY, warningX, warningY;
    public static PixelBuffer hintButtonImage, hintButtonMask, warningImage, warningMask;
    /**
     * Int arrays are read from comma-separated entries, so each array's length follows the number
     * of items in its entry.
     */
    public static int[] cornerX, cornerY;
    public static PixelBuffer firstCornerImage, firstCornerMask, secondCornerImage, secondCornerMask,
            thirdCornerImage, thirdCornerMask, fourthCornerImage, fourthCornerMask;
    public static PixelBuffer cursorImage, cursorMask, missImage, missMask;
    public static int missFrameCount;

    // Board and rules
    public static int boardX, boardY, boardWidth, boardHeight;
    public static int differenceCount, hintCount, pointsPerDifference, timeBonusPerSecond, minHintSize;
    public static int dialogOverlayAlpha, hintOverlayAlpha;
    public static long countdownTime, missPenalty, warningTime, hintShowTime;
    public static int[] levelTimeLimits, headerColors;
    public static double hintScaleStart, hintScaleEnd, hintScaleLevels;
    public static boolean submitEveryLevel;

    // Sounds
    public static String foundSound, missSound, levelCompleteSound;

    // Texts and dialog styles
    public static String continueText, timeBonusCaption, timeTakenCaption, accuracyCaption, levelCompleteTitle,
            scoreCaption, levelCaption, movesCaption, gameOverTitle, gameOverSubtitle, quitTitle, quitMessage,
            yesText, noText, outOfTimeTitle, giveUpText, hintText, loadingText;
    /**
     * Strings may hold line breaks, written in the settings file as a backslash followed by n.
     */
    public static String statsDialogFrame, levelCompleteLayout, levelCompleteColumns, levelCompleteBounds,
            gameOverLayout, gameOverColumns, gameOverBounds;
}
