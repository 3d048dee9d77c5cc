package com.belriza.game.mahjongg2;

/**
 * The applet that owns the ad overlay, which the play screen shows between levels when ads are on.
 */
public abstract class GameHost extends GameApplet
{
	public AdScene overlay;

	public GameHost(GameSettings settings)
	{
		super(settings);
	}
}
