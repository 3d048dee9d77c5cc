/*
 * Holds a fixed version string set by the constructor.
 */
package com.belriza.game.mahjongg2;

public class VersionInfo
{

	public VersionInfo()
	{
		version = "2.0.0";
	}

	public String version;
}
