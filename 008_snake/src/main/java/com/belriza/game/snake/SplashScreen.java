/*
 * Shows a filled screen with a sprite image and runs a two-step button sequence. onShow adds
 * startButton, whose action is ACTION_SHOW_LOGO, and onAction then adds the logo with a slide and,
 * for positive offsets, a shake. The first key or click rewires the button to ACTION_FINISH and
 * starts it, and that action dismisses the screen for the host's next scene. init must run before
 * onShow, which reads size.
 */
package com.belriza.game.snake;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScreen extends Screen implements ActionListener
{
    private static final int ACTION_SHOW_LOGO = 1;
    private static final int ACTION_FINISH = 2;
    
    public SplashScreen(GameCanvas host) {
        super("Splash");
        this.host = host;
    }

    public void init() {
        size = host.getSize();
        logo = new MessageBox(GameAssets.buttonPlay, GameAssets.musicOnLabel);
    }

    public void onShow() {
        host.getScheduler().clearQueue();
        host.getMusic().reset();
        // Capture keystrokes
        host.addKeyListener(this);
        host.addMouseListener(this);
        
        // A new full-screen button is built on every onShow.
        startButton = new Button(GameAssets.foodColor, size.width, size.height,
            GameAssets.pauseDelay);
        startButton.setDelay(1000);
        startButton.setListener(new ActionHandler(this,
            new ActionEvent(ACTION_SHOW_LOGO)));
        add(startButton);
        // Cleared so the next key or click is taken again.
        started = false;
        host.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void onExit() {
        // Restores the cursor that onShow switched to a hand.
        host.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Clear keystrokes
        host.removeKeyListener(this);
        host.removeMouseListener(this);
    }

    public void onIdle() { }

    public void onTick() { }

    public void paint(Graphics g) {
        if(!visible)
            return;
        
        g.setColor(GameAssets.bodyColor);
        g.fillRect(0,0,size.width,size.height);
        
        g.drawImage(GameAssets.spriteSheet,
            GameAssets.screenSize.x,
            GameAssets.screenSize.y,
            null);
    }

    public void finish() {
        dismiss();
        host.getScenes().next();
    }

    public void onAction(ActionEvent event) {
        if(event.id == ACTION_SHOW_LOGO) {
            SlideTransition slide = new SlideTransition(logo,
                GameAssets.boardOrigin.x,GameAssets.boardOrigin.y,
                GameAssets.spawnPoint.x,GameAssets.spawnPoint.y,
                (float)GameAssets.scaleFactor);
            logo.addEffect(slide);
            logo.setDuration(999);
            if(GameAssets.menuOffsetX > 0 || GameAssets.menuOffsetY > 0) {
                ShakeEffect shake = new ShakeEffect(GameAssets.menuOffsetY,
                    GameAssets.menuOffsetX);
                logo.addEffect(shake);
            }
            add(logo);
        } else if(event.id == ACTION_FINISH) {
            finish();
        }
    }


    public void keyPressed(KeyEvent event) {
        // Keys share the click path; the null event is never read.
        mousePressed(null);
    }

    public void mousePressed(MouseEvent event) {
        // Only the first key or click after onShow counts.
        if(started)
            return;
        started = true;

        // If the button has left the scene, it is reset and added back before being restarted.
        if(!SceneManager.isActive(startButton)) {
            startButton.reset();
            startButton.setDelay(1000);
            add(startButton);
        }
        // Replacing the listener makes the button's next action finish the screen instead of
        // showing the logo.
        startButton.setListener(new ActionHandler(this,
            new ActionEvent(ACTION_FINISH)));
        startButton.start();
    }

    public boolean started;
    public MessageBox logo;
    public GameCanvas host;
    public Dimension size;
    public Button startButton;

}
