package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Typed settings by id. Every getter throws when the id is missing or holds another type.
 */
public interface ConfigReader {
	public String getString(String id) throws Exception;

	public boolean getBoolean(String id) throws Exception;

	public int getInt(String id) throws Exception;

	public long getLong(String id) throws Exception;

	public double getDouble(String id) throws Exception;

	public Color getColor(String id) throws Exception;

	public Font getFont(String id) throws Exception;

	public Point getPoint(String id) throws Exception;

	public Rectangle getRectangle(String id) throws Exception;

	public int[] getIntArray(String id) throws Exception;

	public String[] getStringArray(String id) throws Exception;
}
