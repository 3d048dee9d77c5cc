package com.belriza.game.caramba;

/**
 * The applet's session: started in init, told when loading is done, and ended in stop. The game
 * sends nothing for it; the phase is kept for whoever asks.
 */
public class GameState
{
	private GameApplet applet;
	private GameConfig config;
	private String phase = "created";

	public GameState(GameApplet applet, GameConfig config)
	{
		this.applet = applet;
		this.config = config;
	}

	public void initialize()
	{
		phase = "initialized";
	}

	public void prepare()
	{
		phase = "prepared";
	}

	public void onLoaded()
	{
		phase = "loaded";
	}

	public void shutdown()
	{
		phase = "stopping";
	}

	public void release()
	{
		phase = "released";
		applet = null;
		config = null;
	}

	public String getPhase()
	{
		return phase;
	}
}
