package com.belriza.game.pharaohssolitaire;

/**
 * The game applet's set-up: the frame loop, the card skin, and the splash and play scenes that
 * follow the loading scene.
 */
public class MainGame extends GameApplet {
    /** Frame rate while loading, before the settings' rate is known */
    public static int loadingFramesPerSecond = 25;

    public CardSkin cardSet;
    public SplashScene titleScreen;
    public PlayScreen playScreen;

    public MainGame() {
        super(new Config());
    }

    /**
     * Starts the frame loop, so the loading scene runs while the assets load.
     */
    public void onLoaded() {
        int rate = Config.framesPerSecond > 0 ? Config.framesPerSecond : loadingFramesPerSecond;
        GameState frames = new GameState(this, rate);
        setState(frames);
        frames.start();
    }

    /**
     * The assets are loaded: builds the card skin and the scenes. Without settings there is
     * nothing to build; the error page has been shown.
     */
    public void onReady() {
        if (getGameData() == null) {
            return;
        }
        Config.loadImages(getPrimaryQueue());
        cardSet = new CardSkin(getPrimaryQueue().findSoundLoader(Config.cardSheetId).getPixelBuffer());
        cardSet.loadLayout(Config.cardLayout);
        titleScreen = new SplashScene(this);
        playScreen = new PlayScreen(this);
        playScreen.initGame();
        getScreenStack().addScene(titleScreen);
        getScreenStack().addScene(playScreen);
    }

    public String getVersion() {
        return new VersionInfo().version;
    }

    public void finish() {
    }

    public void release() {
    }

    public GameStats getSession() {
        return getScreen();
    }

    public SplashScene getMenu() {
        return titleScreen;
    }

    public SplashScene getTitleScreen() {
        return titleScreen;
    }
}
