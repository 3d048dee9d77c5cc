package com.belriza.game.mahjongg2;

/**
 * Stand-in for what the game starts in debug mode (when the settings' debugMode is set). The code
 * shows no more of it than this call, so it only reports that debug mode is on.
 */
public class Launcher
{
	public static void launch(GameApplet applet)
	{
		System.out.println("Debug mode: " + applet.getGameVersion());
	}
}
