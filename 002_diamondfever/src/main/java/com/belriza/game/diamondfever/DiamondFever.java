package com.belriza.game.diamondfever;

/**
 * The applet the page names. It runs the game loop at TICKS_PER_SECOND updates a second and,
 * once everything is loaded, creates the game and its scene.
 */
public class DiamondFever extends GameApplet {
    public static final int TICKS_PER_SECOND = 25;
    public GameController controller;
    public GameRenderer renderer;

    public DiamondFever() {
        super(new GameConfig());
    }

    public String getGameVersion() {
        return "1.0";
    }

    public void setupGame() {
        GameState timer = new GameState(this, TICKS_PER_SECOND, 10);
        setCurrentState(timer);
        timer.start();
    }

    public void startGame() {
        // Without settings the error page is already open; without the images it opens now.
        if (!isPropertiesLoaded()) {
            stopRequested = true;
            return;
        }
        if (!configuration.loadImages()) {
            stopRequested = true;
            showErrorPage();
            return;
        }
        controller = new GameController();
        renderer = new GameRenderer(this, controller);
        renderer.loadAssets();
        getScreenManager().addItem(renderer);
    }

    public void cleanupLoad() {
    }

    public void releaseResources() {
    }
}
