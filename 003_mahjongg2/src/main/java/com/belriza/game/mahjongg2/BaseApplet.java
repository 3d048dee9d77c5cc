package com.belriza.game.mahjongg2;

/**
 * The game: it hands its settings to GameApplet, starts the ticker once the resources are listed,
 * and once they are loaded creates the title (splash) screen, the play screen and, with ads on,
 * the ad overlay.
 */
public class BaseApplet extends GameHost
{
	/** update ticks (and frames) per second */
	public static final int TICKS_PER_SECOND = 25;

	public TileGrid tileGrid;
	public SplashScreen splash;
	public PlayScreen play;

	public BaseApplet()
	{
		super(new Config());
	}

	public void onResourcesReady()
	{
		// Without settings the error page is open already, and the game goes no further.
		if (getAssetManager() == null)
		{
			stopped = true;
			return;
		}
		tileGrid = new TileGrid(getSize().width, getSize().height);
		setScene(new GameObject(this, TICKS_PER_SECOND));
	}

	public void onReady()
	{
		Config config = (Config)settings;
		config.bindResources(getImageList());
		splash = new SplashScreen(this, tileGrid, config.createGameConfig(getImageList(), getSize().width, getSize().height));
		play = new PlayScreen(this);
		play.createWidgets();
		if (isShowingAds())
			overlay = new AdScene(this);
		getRegistry().add(splash);
		getRegistry().add(play);
	}

	public void onGameStop()
	{
	}

	public void onGameDestroy()
	{
		if (play != null)
			play.releaseTimer();
	}

	public String getGameVersion()
	{
		return new VersionInfo().version;
	}
}
