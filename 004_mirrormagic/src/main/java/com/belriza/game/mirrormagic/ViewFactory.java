/*
 * Runs the title screen as a Scene. init lays out the button, starts the fade-in and attaches
 * input listeners to the applet; exit removes them and resets the cursor. The input handlers only
 * set flags. update, called per tick, advances the fade and, once leaving is set, asks the scene
 * manager for the next scene, so the switch happens on the update path rather than inside an input
 * event. paint draws the background, optional logo, status text, the best score when the session
 * has one, the button, and the fade on top of everything.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The title panel, shown after loading and after each game: the logo, the game's title, the best
 * score of the session once a game has ended, and the button that starts a game. A click on the
 * button, Enter or Space goes on to the next scene, the game.
 */
public class ViewFactory extends Scene {
    private MirrorMagicApplet2 applet;
    private TileGrid grid;
    private PanelOptions options;
    /**
     * Built in init from the applet's size; it must exist before the listeners are attached.
     */
    private Rectangle button;
    private boolean hover;
    /**
     * Set by input handlers and consumed by update.
     */
    private boolean leaving;

    public ViewFactory(MirrorMagicApplet2 applet, TileGrid grid, PanelOptions options) {
        super("ViewFactory");
        this.applet = applet;
        this.grid = grid;
        this.options = options;
    }

    public void init() {
        int w = applet.getSize().width;
        int h = applet.getSize().height;
        // 160 by 40, centred horizontally with its top at two thirds of the height; on a 640 by
        // 480 applet it sits at (240, 320).
        button = new Rectangle(w / 2 - 80, h * 2 / 3, 160, 40);
        // Clears any request left from an earlier showing, so the panel does not skip straight on.
        leaving = false;
        options.fade.fadeIn();
        // Listeners are added on every init, so exit must remove them or a later showing would get
        // each event twice.
        applet.addMouseListener(this);
        applet.addMouseMotionListener(this);
        applet.addKeyListener(this);
        // Keyboard focus lets Enter and Space reach keyPressed.
        applet.requestFocus();
    }

    public void exit() {
        applet.removeMouseListener(this);
        applet.removeMouseMotionListener(this);
        applet.removeKeyListener(this);
        // mouseMoved may have left the hand cursor set.
        applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void update() {
        options.fade.updateFadeIn();
        if (leaving) {
            // Cleared before showNext, so a later update cannot switch scenes a second time.
            leaving = false;
            sceneManager.showNext();
        }
    }

    public void mouseMoved(MouseEvent e) {
        hover = button.contains(e.getX(), e.getY());
        applet.setCursor(new Cursor(hover ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void mouseReleased(MouseEvent e) {
        // Only the release position counts, so a press that started off the button still starts
        // the game.
        if (button.contains(e.getX(), e.getY())) {
            leaving = true;
        }
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
            leaving = true;
        }
    }

    public void paint(Graphics g) {
        int w = applet.getSize().width;
        int h = applet.getSize().height;
        // Falls back to black when the applet has no background colour.
        g.setColor(applet.getBackgroundColor() == null ? Color.black : applet.getBackgroundColor());
        g.fillRect(0, 0, w, h);
        // A missing cache entry or an unloaded image skips the logo.
        Environment logo = applet.getImageCache().getImage("IMAGE_URL");
        Image image = logo == null ? null : logo.getImage();
        if (image != null) {
            g.drawImage(image, w / 2 - image.getWidth(null) / 2, 20, null);
        }
        // Drawn 8 points larger than the game-over text, in the title font and game-over colour,
        // at one third of the height.
        drawCentered(g, options.statusText, options.titleFont, options.gameOverFontSize + 8,
                options.gameOverFontColor, h / 3);
        // -1 means there is no session; a best score of 0 still shows.
        int best = applet.getSession() == null ? -1 : applet.getSession().maxScore;
        if (best >= 0) {
            drawCentered(g, GameConstants.GAME_OVER_TEXT, options.gameOverFont, options.gameOverFontSize,
                    options.gameOverFontColor, h / 3 + 50);
            drawCentered(g, GameConstants.SCORE_LABEL_TEXT + " " + best, options.scoreLabelFont, options.scoreLabelFontSize,
                    options.scoreLabelFontColor, h / 3 + 90);
        }
        g.setColor(hover ? options.buttonLabelHoverFontColor : options.buttonLabelFontColor);
        g.drawRect(button.x, button.y, button.width, button.height);
        // Adding a third of the font size to the button's centre lowers the baseline so the label
        // looks centred; with y 320, height 40 and size 18 the baseline is 346.
        drawCentered(g, GameConstants.PLAY_BUTTON_TEXT, options.buttonLabelFont, options.buttonLabelFontSize,
                hover ? options.buttonLabelHoverFontColor : options.buttonLabelFontColor,
                button.y + button.height / 2 + options.buttonLabelFontSize / 3);
        // Painted last so the fade covers everything beneath it.
        options.fade.draw(g);
    }

    /**
     * Skips null text; otherwise centres the string on the applet's width in a bold font of the
     * given name and size.
     */
    private void drawCentered(Graphics g, String text, String font, int size, Color color, int y) {
        if (text == null) {
            return;
        }
        g.setFont(new Font(font, Font.BOLD, size));
        g.setColor(color);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, applet.getSize().width / 2 - fm.stringWidth(text) / 2, y);
    }
}
