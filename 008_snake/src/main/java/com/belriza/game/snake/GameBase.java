package com.belriza.game.snake;

/**
 * The game on the applet base: the snake settings, a clock of scoreStep ticks a second, and the
 * splash and play screens once the images are in.
 */
public class GameBase extends GameCanvas
{
    public GameBase() {
        super(new GameAssets());
    }

    public String getVersion() {
        return new VersionInfo().version;
    }

    public GameTimer createTimer() {
        return new GameTimer(GameAssets.scoreStep);
    }

    public boolean onLoaded() {
        if (!settings.loadImages())
            return false;
        scenes.add(new SplashScreen(this));
        scenes.add(new GameScreen(this));
        return true;
    }
}
