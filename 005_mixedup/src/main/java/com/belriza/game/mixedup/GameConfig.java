/*
 * Declares the game's shared configuration slots as static fields, so one set of values exists per
 * class loader. It also declares the two steps a subclass must supply: init fills the values from
 * a ConfigReader and ObjectManager, and loadImages fetches images.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Point;

public abstract class GameConfig {

	public abstract void init(ConfigReader loader, ObjectManager manager);

	public abstract boolean loadImages();

	public static String base1;
	public static String base2;
	public static boolean baseFlag1;
	public static String base3;
	public static boolean baseFlag2;
	public static int baseInt1;
	public static String base4;
	public static String base5;
	public static int baseInt2;
	public static String base6;
	public static String base7;
	public static String base8;
	public static String base9;
	public static String base10;
	public static String baseArray1[];
	public static boolean baseFlag3;
	public static String base11;
	public static String base12;
	public static String base13;
	public static String base14;
	public static Point basePoint1;
	public static Point basePoint2;
	public static Point basePoint3;
	public static Color baseColor1;
	public static Color baseColor2;
	public static String base15;
	public static long baseLong1;
	/**
	 * Starts false; the GameResources constructor sets it to true.
	 */
	public static boolean baseFlag4 = false;
}
