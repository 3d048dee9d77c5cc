/*
 * Holds the program's version string as a public field.
 */
package com.belriza.game.mixedup;

public class VersionInfo  {
	public String version = "1.7.0";
}
