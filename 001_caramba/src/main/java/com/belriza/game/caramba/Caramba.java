package com.belriza.game.caramba;

/**
 * The applet the page names. It hands the settings to the base class, starts the frame timer
 * before loading, and builds the play scene once everything is loaded.
 */
public class Caramba extends GameApplet
{
	public static final String VERSION = "1.0";

	public Caramba()
	{
		super(new Constants());
	}

	public String getVersion()
	{
		return VERSION;
	}

	/** Starts the frame timer: 50 ticks a second, stepping up its pacing below 80 percent. */
	public void onGameInit()
	{
		FrameTimer timer = new FrameTimer(50, 0.8);
		timer.setListener(this);
		setScreen(timer);
		timer.start();
	}

	/** Fills the picture holders and makes the play scene the one after the loading scene. */
	public void onGameLoaded()
	{
		TileGrid grid = new TileGrid(getSize().width, getSize().height);
		Constants.fillImages(getSprites(), getSize().width, getSize().height, grid.getTileWidth(),
				grid.getTileHeight());
		screenManager.setNextScreen(new PlayScene(this, grid));
	}

	public void startGame()
	{
	}

	public void stopGame()
	{
	}
}
