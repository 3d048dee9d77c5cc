/*
 * Runs the splash screen as a state machine stepped by update(). enter() adds a PixelWipe with
 * element id 1 and listens for presses on the owner. In STATE_INIT the wipe fades in; once no
 * child with id 1 remains, the logo text is added with its effects. A press switches to
 * STATE_DONE, where the wipe fades out; when it is gone, finish() closes the scene and advances
 * the owner's scene manager. exit() undoes the listener and cursor changes made by enter().
 */
package com.belriza.game.pixelpanic;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScene extends Scene {

	public SplashScene(Game owner) {
		super("Splash");
		this.owner = owner;
		createLogo();
	}

	public void createLogo() {
		logoText = new TextBlock(GameLoader.titleText, GameLoader.titleTextStyle);
	}

	public void enter() {
		state = STATE_INIT;
		splash = new PixelWipe(GameLoader.shadowColor, owner.getBounds().width, owner.getBounds().height,
				GameLoader.hitPoints);
		splash.setElementId(1);
		addChild(splash);
		// any mouse press or key press ends the splash
		owner.addMouseListener(this);
		owner.addKeyListener(this);
		owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void exit() {
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		owner.removeMouseListener(this);
		owner.removeKeyListener(this);
	}

	public void onResume() {
	}

	public void update() {
		switch (state) {
			case STATE_INIT:
				splash.fadeIn();
				// The wipe counts as finished once no child with id 1 is found.
				if (indexOfElement(1) < 0) {
					state = STATE_SHOW;
					Tween move = new Tween(logoText, GameLoader.buttonPosition.x, GameLoader.buttonPosition.y,
							GameLoader.playerPosition.x, GameLoader.playerPosition.y,
							(float) GameLoader.spinRate);
					logoText.addEffect(move);
					logoText.setLayer(1);
					// The timer effect is added only when at least one of its two GameLoader
					// durations is positive.
					if (GameLoader.powerTime > 0 || GameLoader.spawnDelay > 0) {
						ToggleTimer timer = new ToggleTimer(GameLoader.spawnDelay, GameLoader.powerTime);
						logoText.addEffect(timer);
					}
					addChild(logoText);
				}
				break;
			case STATE_SHOW:
				break;
			case STATE_DONE:
				splash.fadeOut();
				if (indexOfElement(1) < 0) {
					finish();
				}
				break;
		}
	}

	public void paint(Graphics g) {
		switch (state) {
			case STATE_INIT:
			case STATE_SHOW:
				if (needsRepaint() == true) {
					g.setColor(GameLoader.highlightColor);
					g.fillRect(0, 0, owner.getBounds().width, owner.getBounds().height);
					g.drawImage(GameLoader.logoImage, GameLoader.exitPosition.x,
							GameLoader.exitPosition.y, null);
				}
				break;
			case STATE_DONE:
				if (needsRepaint() == true) {
					g.setColor(GameLoader.highlightColor);
					g.fillRect(0, 0, owner.getBounds().width, owner.getBounds().height);
					g.drawImage(GameLoader.logoImage, GameLoader.exitPosition.x,
							GameLoader.exitPosition.y, null);
				}
				break;
		}
	}

	public void finish() {
		close();
		owner.getSceneManager().nextScene();
	}

	// mouse listener function
	public void mousePressed(MouseEvent e) {
		// A press during the fade-in finds the wipe still present and reuses it for the fade-out.
		// Otherwise a new wipe is created so STATE_DONE has one to fade out.
		if (indexOfElement(1) < 0) {
			splash = new PixelWipe(GameLoader.shadowColor, owner.getBounds().width, owner.getBounds().height,
					GameLoader.hitPoints);
			splash.setElementId(1);
			addChild(splash);
			splash.refresh();
		}
		state = STATE_DONE;
	}

	// key listener function
	public void keyPressed(KeyEvent e) {
		// mousePressed never reads its event argument, so passing null is enough.
		mousePressed(null);
	}
	public Game owner;
	private PixelWipe splash;
	public TextBlock logoText;
	private int state;
	private final static int STATE_INIT = 0;
	private final static int STATE_SHOW = 1;
	private final static int STATE_DONE = 2;
}
