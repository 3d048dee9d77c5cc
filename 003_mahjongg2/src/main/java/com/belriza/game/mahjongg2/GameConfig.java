package com.belriza.game.mahjongg2;

import java.awt.Color;

public class GameConfig
{

	/**
	 * Bitmaps and colours stay null until assigned. SplashScreen dereferences foreground, overlay,
	 * bgColor and fgColor in its constructor.
	 */
	public GameConfig(ColorCounter progress)
	{
		showHints = true;
		debugMode = false;
		this.progress = progress;
	}

	/** number of board layers, and the layout files' name without the layer index */
	public static int layerCount;
	public static String layoutName;
	public ColorCounter progress;
	public Bitmap background;
	public Bitmap foreground;
	public int bgX;
	public int bgY;
	public int fgX;
	public int fgY;
	public Color bgColor;
	public Color fgColor;
	public Bitmap overlay;
	public int overlayX;
	public int overlayY;
	public String musicName;
	public boolean showHints;
	public boolean debugMode;
}
