package com.belriza.game.caramba;

/**
 * Shows who made the game, as the settings' showBranding asks: the applet's status line names
 * the game and its version.
 */
public class Branding
{
	public static void show(GameApplet applet)
	{
		try
		{
			applet.showStatus(applet.getClass().getName() + " " + applet.getVersion());
		}
		catch (Exception e)
		{
		}
	}
}
