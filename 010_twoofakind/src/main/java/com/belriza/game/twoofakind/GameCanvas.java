package com.belriza.game.twoofakind;

/**
 * The applet the page names: the game's hooks into GameApplet. It starts the frame timer when
 * loading begins and, once the assets are in, builds the play scene on its own screen.
 */
public class GameCanvas extends GameApplet {
	public static String VERSION = "1.0";
	public static int FRAMES_PER_SECOND = 50;

	/** The hosting site, told when the game is won and asked to show ads. */
	public GameHost host;

	public GameCanvas() {
		super(new Config());
		host = new GameHost(this);
	}

	public void onSceneInit() {
		ProgressMeter meter = new ProgressMeter(this, FRAMES_PER_SECOND);
		setProgress(meter);
		meter.start();
	}

	public void onGameStart() {
		config.loadImages(getAssetQueue());
		GameContext context = new GameContext(getSize().width, getSize().height);
		PlayScene play = new PlayScene(this, context);
		play.screen = context;
		getSceneManager().push(play);
	}

	/** Called when loading is over; nothing is left to clean up. */
	public void onGameEnd() {
	}

	public void onGameStop() {
	}

	public String getVersion() {
		return VERSION;
	}
}
