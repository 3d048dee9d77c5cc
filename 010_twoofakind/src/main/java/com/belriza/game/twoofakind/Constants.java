/*
 * Plain storage for the game's settings, with no behaviour of its own. Config walks these declared
 * fields by reflection. loadImages sets each Bitmap to the loaded image whose name matches the
 * field's name, ignoring case. registerAssets parses every other non-final static field from the
 * settings value looked up by the field's name. A field's name is therefore its id, and renaming a
 * field changes what it reads. Every field type here is one that Config.parse accepts.
 */
package com.belriza.game.twoofakind;

/**
 * The game's settings: texts, layouts, keys, sounds, art and rules. Config.registerAssets and
 * Config.loadImages fill them from the settings file, each from the id of its own name.
 */
public class Constants {
	/* art, from the images of the same id */
	public static Bitmap banner_panel_image;
	/**
	 * Left null, with a missing-image report, if no image of this name had finished loading into
	 * the queue when loadImages ran.
	 */
	public static Bitmap banner_panel_mask;
	public static Bitmap stock_bar_image;
	public static Bitmap stock_bar_mask;
	public static Bitmap table_background;
	public static Bitmap table_border_top;
	public static Bitmap table_border_bottom;
	public static Bitmap table_border_left;
	public static Bitmap table_border_right;
	public static Bitmap table_corner_top_left;
	public static Bitmap table_corner_top_right;
	public static Bitmap table_corner_bottom_left;
	public static Bitmap table_corner_bottom_right;
	public static Bitmap table_shade_top;
	public static Bitmap table_shade_bottom;
	public static Bitmap table_shade_left;
	public static Bitmap table_shade_right;
	public static Bitmap table_shade_top_left;
	public static Bitmap table_shade_top_right;
	public static Bitmap table_shade_bottom_left;
	public static Bitmap table_shade_bottom_right;
	public static Bitmap table_edge_left;
	public static Bitmap table_edge_right;
	public static Bitmap table_shadow_transparency;
	public static Bitmap table_shadow_lines;
	public static Bitmap table_shadow;
	public static Bitmap table_clean;
	public static Bitmap font_label;
	public static Bitmap font_number;
	public static Bitmap font_card;
	public static Bitmap font_button;
	/**
	 * Typed Bitmap, so registerAssets skips it; only loadImages fills it, from an image with this
	 * id rather than from a text setting.
	 */
	public static Bitmap TEXT_FONT_NAME;
	public static Bitmap TITLE_FONT_NAME;

	/* numbers, positions, colours (RGB) and times (timer in pixels, time_alarm in seconds) */
	public static int FLOAT_TEXT_FRAME_DELAY;
	/**
	 * Ints are read with Strings.parseInt; a missing value is reported on the error stream and the
	 * field stays 0.
	 */
	public static int FLOAT_TEXT_OFFSET_Y;
	public static int SCORE_BASE;
	public static int SCORE_STEP;
	public static int TEXT_SPACE_WIDTH;
	public static int TEXT_SPACING;
	public static int TITLE_SPACE_WIDTH;
	public static int TITLE_SPACING;
	public static int banner_x;
	public static int banner_y;
	/**
	 * Parsed like the other ints, so the forms Strings.parseInt accepts decide how a colour may be
	 * written.
	 */
	public static int fade_color;
	public static int font_label_space_width;
	public static int font_label_spacing;
	public static int font_number_space_width;
	public static int font_number_spacing;
	public static int font_card_space_width;
	public static int font_card_spacing;
	public static int font_button_space_width;
	public static int font_button_spacing;
	public static int hud_x;
	public static int hud_y;
	public static int level_banner_style;
	public static int result_banner_style;
	public static int stock_bar_x;
	public static int stock_bar_y;
	public static int table_offset_x;
	public static int table_offset_y;
	public static int timer_x;
	public static int timer_y;
	public static int timer_width;
	public static int timer_height;
	public static int time_alarm;
	public static int dialog_color;
	public static int dialog_alpha;

	/* texts, layouts (markup), one-character keys, sound names and font characters */
	public static String FLOAT_TEXT_COLOR;
	/**
	 * Config.parse trims every String setting, so leading and trailing spaces in a text are
	 * dropped; a missing one stays null.
	 */
	public static String HINT_DEAL;
	public static String HINT_DEAL_STOCK;
	public static String HINT_EMPTY_STOCK;
	public static String HINT_NO_MOVE;
	public static String HINT_WASTE_FORMAT;
	public static String SOUND_FOUNDATION;
	public static String SOUND_UNDO;
	public static String TEXT_FONT_SIZE;
	public static String TITLE_FONT_SIZE;
	public static String bonus_label_position;
	public static String confirm_no_text;
	public static String confirm_text;
	public static String confirm_yes_text;
	public static String continue_button_position;
	public static String continue_text;
	public static String dialogHeaderLayout;
	public static String dialogNoLayout;
	public static String dialogTextLayout;
	public static String dialogYesLayout;
	public static String dialog_position;
	public static String font_button_chars;
	public static String font_card_chars;
	public static String font_label_chars;
	public static String font_number_chars;
	public static String fx_game_over;
	public static String fx_level_complete;
	public static String fx_time_left_alarm;
	public static String game_over_text;
	public static String game_won_text;
	public static String info_label_position;
	public static String key_hint;
	public static String key_pause;
	public static String key_sound;
	public static String level_cleared_text;
	public static String level_failed_text;
	public static String level_label_position;
	public static String message_label_position;
	/**
	 * Because of that trim, a key given as a single space becomes an empty string.
	 */
	public static String noKey;
	public static String yesKey;
	public static String no_bonus_text;
	public static String pause_text;
	public static String persistent_message;
	public static String score_label_position;
	public static String time_bonus_format;
	public static String win_message;
	public static String start_title;
	public static String start_text;
	public static String start_dialog_position;
	public static String startHeaderLayout;
	public static String startTextLayout;
	public static String startButtonLayout;

	/** seconds per level; the last entry serves every later level */
	public static int[] level_times;
	/** card names in the order of CardBoard.setLabels, separated by '|' */
	public static String[] board_labels;
	/**
	 * Booleans go through Strings.parseBoolean; a missing one stays false.
	 */
	public static boolean debug;
	/**
	 * Like debug, it is set only when the settings file has a value under this field's name.
	 */
	public static boolean submit_on_continue;
}
