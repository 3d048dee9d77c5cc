package com.belriza.game.mahjongg2;

/**
 * Runs in debug mode, when the settings ask for it: it turns the log on and names the game.
 */
public class Launcher
{
	public static void launch(GameApplet applet)
	{
		Log.enabled = true;
		Log.write(Log.level, "Debug mode: " + applet.getClass().getName() + " " + applet.getGameVersion());
	}
}
