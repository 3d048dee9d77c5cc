/*
 * Fills the static settings fields of ScreenState, GameConstants and GameConfig from a GameData
 * model by reflection, matching each field's name to an entry id. onUpdate must run first: it
 * stores the image queue, writes the fields of plain types at once and records the PixelBuffer
 * fields, which isFinished later fills from that queue once its images are loaded. The recorded
 * list and the queue are static, so they are shared by every instance and replaced by each
 * onUpdate call.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * The game's settings. onUpdate fills every static field of ScreenState, GameConstants and
 * GameConfig from the settings entry whose id is the field's name, typed by the field; pixel
 * images are taken from the loaded image queue in isFinished.
 */
public class GameConstants extends ScreenState {
    public static boolean DEBUG;
    public static int THREAD_DELAY, SCREEN_MODE, FADE_STEPS;
    public static double MAX_FPS;
    public static Color GAME_OVER_SCREEN, FADE_COLOR, BACKGROUND;
    public static String MIRROR_MAGIC_URL_SPLASH_IMAGE;
    public static String SOUND_KEY, WIN_KEY, LOSE_KEY, YES_SHORTCUT, NO_SHORTCUT;
    public static String MESSAGE_TEXT, warningSound;

    // Title and game-over panel
    public static String GAME_OVER_GAME_TITLE_FONT, GAME_OVER_GAME_OVER_FONT, GAME_OVER_SCORE_LABEL_FONT,
            GAME_OVER_BUTTON_LABEL_FONT;
    public static Color GAME_OVER_GAME_OVER_FONT_COLOR, GAME_OVER_SCORE_LABEL_FONT_COLOR,
            GAME_OVER_BUTTON_LABEL_FONT_COLOR, GAME_OVER_BUTTON_LABEL_HOVER_FONT_COLOR;
    public static int GAME_OVER_GAME_OVER_FONT_SIZE, GAME_OVER_SCORE_LABEL_FONT_SIZE,
            GAME_OVER_BUTTON_LABEL_FONT_SIZE;
    public static String GAME_OVER_TEXT, SCORE_LABEL_TEXT, PLAY_BUTTON_TEXT;

    // Commercial
    public static String COMMERCIAL_TAG, COMMERCIAL_BITMAP_NAME, COMMERCIAL_FONT;
    public static int COMMERCIAL_LAYER, COMMERCIAL_INDEX, COMMERCIAL_DISPLAY_TIME, COMMERCIAL_DELAY,
            DEFAULT_FONT_SIZE;
    public static Color COMMERCIAL_SCORE_COLOR;
    public static double COMMERCIAL_SCORE_ALPHA;
    public static PixelBuffer COMMERCIAL_HIT_ANIMATION, COMMERCIAL_DEATH_ANIMATION;

    // Ad
    public static PixelBuffer AD_1_BACKGROUND_IMAGE, AD_1_BUTTON_OK_IMG2, AD_1_BUTTON_DOWNLOAD_IMG2, AD_1_ICON_IMG2,
            AD_1_IMG2, AD_1_OPTION_IMG2;
    public static int AD_1_BUTTON_OK_X, AD_1_BUTTON_OK_Y, AD_1_DOWNLOAD_BUTTON_X, AD_1_DOWNLOAD_BUTTON_Y,
            AD_1_ICON_X, AD_1_ICON_Y, AD_1_TEXT_X, AD_1_TEXT_Y, AD_1_BOUNCE_COUNT, AD_OPTION_WIDTH,
            AD_OPTION_SPACING, AD_OPTIONS_OFFSET_Y;
    public static long AD_1_DELAY_MILLIS;
    public static Color AD_1_FILL_COLOR, AD_1_BORDER_COLOR;
    public static String AD_1_IMAGE, AD_2_CAPTION;
    public static String[] AD_OPTION_LABELS;
    public static Rectangle AD_BOUNDS;

    // Time bar, sparks and dialogs
    public static int barX, barY, maxAlpha, iconSpacing, iconOffsetX;
    public static long minRemaining, warningThreshold;
    public static PixelBuffer barImage, barOverlay, SPARK_FRAME_H, SPARK_FRAME_V, SPARK_BRIGHT, SPARK_DIM,
            confirmFirstIcon, confirmSecondIcon;
    public static float spriteScale;
    public static int[] captionColors, confirmCaptionColors;
    public static String TEXT_STYLE, YES_STYLE, NO_STYLE, buttonStyle, confirmDialogStyle, confirmTextStyle,
            confirmLabelStyle, confirmHeader, confirmText, confirmFirstLabel, confirmSecondLabel,
            confirmButtonAction;

    private static Vector pixelFields = new Vector();
    private static EventQueue2 images;

    public void onUpdate(GameData model, EventQueue2 queue) {
        images = queue;
        // Cleared so that calling onUpdate again does not record the same PixelBuffer field twice.
        pixelFields.removeAllElements();
        Class[] holders = {ScreenState.class, GameConstants.class, GameConfig.class};
        for (int h = 0; h < holders.length; h++) {
            Field[] fields = holders[h].getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                int m = f.getModifiers();
                // Only public static non-final fields are settings; this also skips the private
                // pixelFields and images fields declared here.
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || !Modifier.isPublic(m)) {
                    continue;
                }
                // PixelBuffer fields are never read from the model here, even when an entry
                // exists; they wait for isFinished.
                if (f.getType() == PixelBuffer.class) {
                    pixelFields.addElement(f);
                } else if (model.has(f.getName())) {
                    try {
                        // For example an entry with id barX and value 12 sets the int field barX
                        // through read, with Field.set unwrapping the Integer. An entry that fails
                        // to convert is logged and the field keeps its previous value.
                        f.set(null, read(model, f.getName(), f.getType()));
                    } catch (Exception e) {
                        System.err.println("Bad setting " + f.getName() + ": " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Picks the GameData getter from the field's declared type; float values are read as doubles
     * and narrowed, and any type not listed, including String, is read with getString.
     */
    private static Object read(GameData model, String id, Class type) throws Exception {
        if (type == int.class) return new Integer(model.getInt(id));
        if (type == long.class) return new Long(model.getLong(id));
        if (type == double.class) return new Double(model.getDouble(id));
        if (type == float.class) return new Float((float) model.getDouble(id));
        if (type == boolean.class) return new Boolean(model.getBoolean(id));
        if (type == Color.class) return model.getColor(id);
        if (type == Rectangle.class) return model.getRectangle(id);
        if (type == Point.class) return model.getPoint(id);
        if (type == int[].class) return model.getIntArray(id);
        if (type == String[].class) return model.getStringArray(id);
        return model.getString(id);
    }

    /**
     * Takes the pixel images from the loaded queue; a missing one is reported and left null.
     */
    public boolean isFinished() {
        // Each field is looked up in the queue by its own name, so the pixel entry's id must equal
        // the field name.
        for (int i = 0; i < pixelFields.size(); i++) {
            Field f = (Field) pixelFields.elementAt(i);
            SoundResource r = images == null ? null : images.getPixelImage(f.getName());
            try {
                if (r != null && r.getBuffer() != null) {
                    f.set(null, r.getBuffer());
                } else {
                    System.err.println("Missing pixel image " + f.getName());
                }
            } catch (IllegalAccessException e) {
                System.err.println("Bad setting " + f.getName());
            }
        }
        // Returns true whether or not every image was found; missing ones only show up in the log.
        return true;
    }
}
