package com.belriza.game.mixedup;

/**
 * Takes the name=value pairs of a property string, as PropertyParser reads them.
 */
public interface Attributable {
	public void setAttribute(String name, String value);
}
