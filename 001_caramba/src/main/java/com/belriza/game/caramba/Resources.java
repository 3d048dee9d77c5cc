package com.belriza.game.caramba;

/**
 * Shared pictures and sizes of the play field, filled by Constants from the settings and the
 * loaded images.
 */
public class Resources
{
	public static PixelBuffer ballGlow;
	public static PixelBuffer ballShadow;
	public static PixelBuffer fadePattern;
	public static PixelBuffer fadeAlpha;
	/** The ball colours, one per colour index; the same array as Constants.BALL_COLORS. */
	public static int[] ballColors;
	public static String[] colorNames;
	/** The colours a level may use. */
	public static int[] palette;
	public static int screenWidth;
	public static int screenHeight;
	public static int tileWidth;
	public static int tileHeight;
}
