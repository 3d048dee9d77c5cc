package com.belriza.game.twoofakind;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The engine settings, and the loader that fills them and the game's Constants from the settings
 * file. Every static field takes the value whose id is the field's name; Bitmap fields take the
 * loaded image of that id.
 */
public class Config {
	public static String licenseCheckPath;
	public static String licenseFailTarget;
	public static String keepAlivePath;
	public static String keepAliveTarget;
	public static String defaultUrlImage;
	public static String playMessage;
	public static String pausedMessage;
	public static String splashSettings;
	public static String musicName;
	/** Where the session posts its statistics and the score; MessageFormat patterns. */
	public static String statsUrl;
	public static String scoreUrl;
	/** The end-of-game page, relative to the page, with {0} = score and {1} = level. */
	public static String endGamePage;
	public static String endGameTarget;
	public static boolean autoRegister;
	public static boolean logEnabled;
	public static boolean stackOffsets;
	public static int logLevel;
	public static int wasteStep;
	public static long splashDuration;
	public static float frameTime;

	private static final Class[] SETTING_CLASSES = { Config.class, Constants.class };

	public Config() {
	}

	/**
	 * Fills every non-Bitmap setting. A missing value is reported and the field keeps its
	 * default; a value that does not parse throws.
	 */
	public void registerAssets(ResourceList resources, AssetQueue queue) {
		for (int c = 0; c < SETTING_CLASSES.length; c++) {
			Field[] fields = SETTING_CLASSES[c].getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || field.getType() == Bitmap.class) {
					continue;
				}
				String value = resources.getValue(field.getName());
				if (value == null) {
					System.err.println("Missing setting: " + field.getName());
					continue;
				}
				try {
					field.set(null, parse(field.getType(), value));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	static Object parse(Class type, String value) {
		if (type == String.class) {
			return value.trim();
		} else if (type == int.class) {
			return new Integer(Strings.parseInt(value));
		} else if (type == long.class) {
			return new Long(Long.parseLong(value.trim()));
		} else if (type == float.class) {
			return new Float(Float.parseFloat(value.trim()));
		} else if (type == boolean.class) {
			return Boolean.valueOf(Strings.parseBoolean(value));
		} else if (type == int[].class) {
			TextLines parts = Strings.split(value, ",", true, false);
			int[] result = new int[parts.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = Strings.parseInt(parts.get(i));
			}
			return result;
		} else if (type == String[].class) {
			TextLines parts = Strings.split(value.trim(), "|", true, true);
			String[] result = new String[parts.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = parts.get(i);
			}
			return result;
		}
		throw new IllegalArgumentException("Unsupported setting type: " + type);
	}

	/**
	 * Sets every Bitmap setting to the loaded image of the same id; a missing image is reported.
	 */
	public void loadImages(AssetQueue queue) {
		for (int c = 0; c < SETTING_CLASSES.length; c++) {
			Field[] fields = SETTING_CLASSES[c].getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getType() != Bitmap.class) {
					continue;
				}
				Bitmap image = queue.findImage(fields[i].getName());
				if (image == null) {
					System.err.println("Missing image: " + fields[i].getName());
					continue;
				}
				try {
					fields[i].set(null, image);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
