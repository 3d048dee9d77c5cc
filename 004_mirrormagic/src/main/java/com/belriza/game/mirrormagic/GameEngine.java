/*
 * Paints the loading screen and tracks progress: the caller sets the total with setLoadCount,
 * calls stepLoad per loaded resource and finishLoad at the end, after which each update asks the
 * scene manager for the next scene.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The loading scene: the splash image and a progress bar while the resources load. Once loading
 * has finished it passes on to the next scene, also when it is shown again after a game.
 */
public class GameEngine extends Scene {
    private MirrorMagicApplet2 applet;
    private int loadCount;
    private int loaded;
    private boolean finished;

    public GameEngine(MirrorMagicApplet2 applet) {
        super("GameEngine");
        this.applet = applet;
    }

    public void setLoadCount(int count) {
        loadCount = count;
    }

    public void stepLoad() {
        loaded++;
    }

    public void finishLoad() {
        // Fills the bar completely even if fewer steps were counted.
        loaded = loadCount;
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void update() {
        if (finished && sceneManager != null) {
            sceneManager.showNext();
        }
    }

    public void paint(Graphics g) {
        int w = applet.getSize().width;
        int h = applet.getSize().height;
        g.setColor(applet.getBackgroundColor() == null ? Color.black : applet.getBackgroundColor());
        g.fillRect(0, 0, w, h);
        Environment splash = applet.getImageCache().getImage("IMAGE_URL_SPLASH");
        Image image = splash == null ? null : splash.getImage();
        if (image != null) {
            g.drawImage(image, w / 2 - image.getWidth(null) / 2, h / 3 - image.getHeight(null) / 2, null);
        }
        int barWidth = w / 2;
        // The count is clamped to the total, and a total of zero or less shows 0 instead of
        // dividing by zero. For a 640-pixel-wide applet with 5 of 20 loaded, the bar is 320 wide,
        // 80 filled, and the text reads Loading 25%.
        int done = loadCount <= 0 ? 0 : barWidth * Math.min(loaded, loadCount) / loadCount;
        g.setColor(Color.gray);
        // The outline is one pixel larger on each side than the 12-pixel-high fill drawn from a
        // quarter of the width.
        g.drawRect(w / 4 - 1, h * 2 / 3 - 1, barWidth + 1, 13);
        g.setColor(Color.white);
        g.fillRect(w / 4, h * 2 / 3, done, 12);
        String text = "Loading " + (loadCount <= 0 ? 0 : 100 * Math.min(loaded, loadCount) / loadCount) + "%";
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, w / 2 - fm.stringWidth(text) / 2, h * 2 / 3 + 30);
    }
}
