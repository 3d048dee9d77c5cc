/*
 * Shows the splash screen. It stops all sounds, starts the secondary queue and runs a fade sprite;
 * when that fade ends, it adds a moving text box. The first key or click runs the fade again, and
 * when that fade ends, the scene closes and activates the next default screen. onActivate runs
 * setup and then start, and onDeactivate removes the listeners and resets the cursor.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScene extends Scene implements MessageListener {

    public GameApplet game;
    public Dimension size;

    public FadeEffect timer;
    public TextBox scene;
    public boolean pressed;

    public SplashScene(GameApplet game) {
        super("Splash");
        this.game = game;
    }

    /**
     * Needs size from setup, which onActivate calls first.
     */
    public void start() {
        game.getSoundManager().stopAll();
        game.secondaryQueue.startAsync();
        game.addKeyListener(this);
        game.addMouseListener(this);
        timer = new FadeEffect(Config.fadeColor, size.width, size.height, Config.fadeSpeed);
        // Layer 1000 puts the fade one above the text box's 999.
        timer.setLayer(1000);
        timer.setFinishAction(new ActionCommand(this, new Message(1)));
        addSprite(timer);
        pressed = false;
        game.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    /**
     * Undoes the listeners and cursor set in start; sounds and the secondary queue are left as
     * they are.
     */
    public void stop() {
        game.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        game.removeKeyListener(this);
        game.removeMouseListener(this);
    }

    public void finish() {
        close();
        game.getScreenStack().activateNextDefault();
    }

    /**
     * Clears sprites from any earlier activation before building new ones.
     */
    protected void onActivate() {
        removeChildren();
        setup();
        start();
    }

    protected void onFrame() {
        onUpdate();
    }

    protected void paintBackdrop(Graphics g) {
        paintScene(g);
    }

    protected void onDeactivate() {
        stop();
    }

    public void onPause() {
    }

    public void onUpdate() {
    }

    /**
     * Draws nothing while the scene is invisible; otherwise the splash image is drawn at its own
     * size at splashImagePos.
     */
    public void paintScene(Graphics g) {
        if (!visible) {
            return;
        }
        g.drawImage(Config.splashImage,
                    Config.splashImagePos.x,
                    Config.splashImagePos.y, null);
    }

    public void setup() {
        size = game.getSize();
        scene = new TextBox(Config.splashText, Config.splashTextStyle);
    }

    public void keyPressed(KeyEvent e) {
        // Any key counts as a press; mousePressed never reads its event, so null works.
        mousePressed(null);
    }

    public void mousePressed(MouseEvent e) {
        // The flag is cleared in start, so only the first press in each activation takes effect.
        if (pressed) {
            return;
        }
        pressed = true;
        // If the fade is no longer active, it is reset, put back on layer 1000 and re-added before
        // it starts again.
        if (!AnimationUtil.isActive(timer)) {
            timer.reset();
            timer.setLayer(1000);
            addSprite(timer);
        }
        timer.setFinishAction(new ActionCommand(this, new Message(2)));
        timer.start();
    }

    // Message 1 arrives when the opening fade ends, message 2 when the fade
    // started by a key press or click ends.
    public void onMessage(Message message) {
        if (message.id == 1) {
            // The text box moves from startPoint to endPoint at Config.speed, converted to float.
            LinearMover mover = new LinearMover(scene, Config.startPoint.x, Config.startPoint.y, Config.endPoint.x, Config.endPoint.y, (float) Config.speed);
            scene.addAnimator(mover);
            scene.setLayer(999);
            // The blinker is added only if either tick count is positive.
            if (Config.blinkOnTicks > 0 || Config.blinkOffTicks > 0) {
                Blinker blinker = new Blinker(Config.blinkOnTicks, Config.blinkOffTicks);
                scene.addAnimator(blinker);
            }
            addSprite(scene);
        }
        else if (message.id == 2) {
            // Closing and activating the next screen wait until the second fade has ended.
            finish();
        }
    }

}
