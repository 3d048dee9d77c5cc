/*
 * Holds the game's settings as public fields and fills them by reflection in two passes. setup
 * walks the fields declared in GameConfig, Constants and Resources, keeps the public non-picture
 * ones whose name is a settings id, and converts each text with parse; a failure is logged and the
 * field keeps its value. fillImages sets each PixelBuffer field from the loaded image task with
 * the field's name, then derives the ball size and copies screen, tile and ball colour values into
 * Resources. fillImages copies BALL_COLORS as it stands, so it sees the settings value only after
 * setup has run.
 */
package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;

/**
 * The game's settings. setup reads every field of GameConfig, Constants and Resources whose
 * name is an id in the settings file; fillImages sets each picture field from the loaded image
 * of the same label.
 */
public class Constants extends GameConfig
{
	// balls
	public static int[] BALL_COLORS;
	public static int BALL_FLAGS;
	public static int BALL_WIDTH;
	public static int BALL_HEIGHT;
	public static int BALL_OVERLAY_ALPHA;
	public static PixelBuffer BALL_IMAGE;
	public static PixelBuffer BALL_OVERLAY;
	/** 20 x 20 rotation frames of ball size */
	public static PixelBuffer BALL_ROTATION_FRAMES;
	public static PixelBuffer GLOW_SOURCE;
	public static PixelBuffer FONT_SOURCE;
	public static String FONT_METRICS;

	// sounds and clock
	public static String SOUND_BALL_HIT;
	public static String SOUND_WALL_HIT;
	public static String SOUND_WARNING;
	public static String SOUND_LAUNCH;
	public static String SOUND_CLEAR;
	public static String SOUND_LEVEL;
	public static int WARNING_SECONDS;

	// tiles
	public static PixelBuffer pyramidImage;
	public static PixelBuffer redPyramidImage;
	public static PixelBuffer bonusTileImage;
	public static PixelBuffer tileBackImage;
	public static PixelBuffer bonusShadowImage;
	public static String pyramidLabel;
	public static String redPyramidLabel;
	public static String bonusTileLabel;

	// panels and texts
	public static PixelBuffer panelTop;
	public static PixelBuffer panelMiddle;
	public static PixelBuffer panelBottom;
	public static PixelBuffer panelTopBack;
	public static PixelBuffer panelMiddleBack;
	public static PixelBuffer panelBottomBack;
	public static PixelBuffer fontImage;
	public static PixelBuffer welcomeIcon1;
	public static PixelBuffer welcomeIcon2;
	public static PixelBuffer welcomeIcon3;
	public static int panelX;
	public static int panelBottomY;
	public static int panelMinY;
	public static PixelBuffer panelBorder;
	public static PixelBuffer panelBackground;
	public static PixelBuffer welcomeBackground;
	/** The four cuts of the panel picture: top row height, bottom row y, left and right column. */
	public static Rectangle panelBounds;
	public static int[] labelStyle;
	public static String fontCharacters;
	public static String messageStyle;
	public static String textStyle;
	public static String buttonStyle;
	public static String welcomeTitle;
	public static String welcomeText;
	public static String welcomeLine1;
	public static String welcomeLine2;
	public static String welcomeLine3;
	public static String welcomeLineStyle;
	public static int buttonLayer;
	public static int welcomeIconSpacing;
	public static int welcomeIconX;
	public static int screenWidth;
	public static int screenHeight;

	// the game
	public static String[] levelFiles;
	public static long levelTime;
	public static long bonusTime;
	public static int launchSpeed;
	public static int minimumMatch;
	public static Color backgroundColor;
	public static Color floorColor;
	public static Color platformColor;
	public static Color aimColor;
	public static String scoreStyle;
	public static String clockStyle;
	public static String bonusStyle;
	public static String levelStyle;
	public static String editorStyle;
	public static String scoreText;
	public static String levelText;
	public static String pauseText;
	public static String levelWonText;
	public static String levelLostText;
	public static String gameWonText;
	public static String okCaption;
	public static int welcomeWidth;
	public static int menuWidth;
	public static String menuStyle;
	public static String menuTitle;
	public static String menuText;
	public static String[] menuButtons;

	/**
	 * getDeclaredFields returns only the fields each class itself declares, so inherited
	 * GameConfig fields are not seen twice through Constants.
	 */
	private static final Class[] HOLDERS = { GameConfig.class, Constants.class, Resources.class };

	public void setup(ResourceLoader resources, UpdateList list)
	{
		for (int h = 0; h < HOLDERS.length; h++)
		{
			Field[] fields = HOLDERS[h].getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				// Picture fields are left to fillImages, and a field whose name is not a settings
				// id keeps its default.
				if (!Modifier.isPublic(f.getModifiers()) || !resources.has(f.getName())
						|| f.getType() == PixelBuffer.class)
					continue;
				try
				{
					// A static field takes a null target; an instance field of GameConfig is set
					// on this object, which is a GameConfig.
					f.set(Modifier.isStatic(f.getModifiers()) ? null : this,
							parse(f.getType(), resources.getString(f.getName())));
				}
				catch (Exception e)
				{
					// Parse errors of any kind land here, including unsupported types, and leave
					// the field unchanged.
					Parser.invalidValue(f.getName(), resources.getString(f.getName()));
				}
			}
		}
	}

	/** Turns a settings text into a value of the field's type. */
	static Object parse(Class type, String s)
	{
		if (type == String.class)
			return s;
		if (type == int.class)
			return new Integer(Parser.parseInt(s));
		if (type == long.class)
			return new Long(Long.parseLong(s.trim()));
		if (type == boolean.class)
			return Boolean.valueOf(Parser.parseBoolean(s));
		if (type == Color.class)
			return Parser.parseColor(s);
		// Splits at '|' keeping empty items: "a||b" gives "a", "", "b", and an empty text gives
		// one empty entry.
		if (type == String[].class)
		{
			LineList l = Parser.split(s, "|", false, true);
			String[] a = new String[l.size()];
			for (int i = 0; i < a.length; i++)
				a[i] = l.get(i);
			return a;
		}
		// Every remaining type is read as numbers first, so a bad number throws here whatever the
		// type.
		int[] n = parseInts(s);
		// Point needs two numbers and Rectangle four; fewer throw an index error, which setup logs
		// as an invalid value, and extra ones are ignored.
		if (type == Point.class)
			return new Point(n[0], n[1]);
		if (type == Rectangle.class)
			return new Rectangle(n[0], n[1], n[2], n[3]);
		if (type == int[].class)
			return n;
		throw new IllegalArgumentException(type.getName());
	}

	private static int[] parseInts(String s)
	{
		// Commas and spaces both separate, so "1, 2,3" gives 1, 2, 3 with no empty tokens.
		StringTokenizer st = new StringTokenizer(s, ", ");
		int[] n = new int[st.countTokens()];
		for (int i = 0; i < n.length; i++)
		{
			String t = st.nextToken();
			// A '#' token is a colour stored as an opaque ARGB int: "#ff0000" becomes 0xFFFF0000,
			// which is -65536.
			n[i] = t.startsWith("#") ? Parser.parseColor(t).getRGB() : Parser.parseInt(t);
		}
		return n;
	}

	/**
	 * Sets the picture fields from the loaded images and the sizes that follow from them; the
	 * screen is width x height and cut into tiles of tileWidth x tileHeight.
	 */
	public static void fillImages(UpdateList list, int width, int height, int tileWidth, int tileHeight)
	{
		for (int h = 0; h < HOLDERS.length; h++)
		{
			Field[] fields = HOLDERS[h].getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i].getType() != PixelBuffer.class)
					continue;
				LoadTask task = list.find(fields[i].getName());
				// A missing, non-image or unfinished task leaves the field as it was, possibly
				// null.
				if (task instanceof ImageLoader && task.isLoaded())
				{
					try
					{
						fields[i].set(null, ((ImageLoader) task).getBitmap());
					}
					catch (IllegalAccessException e)
					{
					}
				}
			}
		}
		// The loaded ball picture's size overrides BALL_WIDTH and BALL_HEIGHT from the settings.
		if (BALL_IMAGE != null)
		{
			BALL_WIDTH = BALL_IMAGE.width;
			BALL_HEIGHT = BALL_IMAGE.height;
		}
		screenWidth = Resources.screenWidth = width;
		screenHeight = Resources.screenHeight = height;
		Resources.tileWidth = tileWidth;
		Resources.tileHeight = tileHeight;
		// Both Resources fields share this array, so changing an entry through one shows through
		// the other.
		Resources.ballColors = BALL_COLORS;
		Resources.palette = BALL_COLORS;
	}
}
