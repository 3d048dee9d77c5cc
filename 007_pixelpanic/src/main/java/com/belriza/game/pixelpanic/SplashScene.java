package com.belriza.game.pixelpanic;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScene extends Scene {

	public SplashScene(Game owner) {
		super("Splash");
		this.owner = owner;
		setup();
	}

	public void createLogo() {
		logoText = new TextBlock(GameLoader.splashText, GameLoader.splashTextAttributes);
	}

	public void onEnter() {
		state = STATE_INIT;
		splash = new PixelWipe(GameLoader.splashWipeImage, owner.getBounds().width, owner.getBounds().height,
				GameLoader.splashWipeSpeed);
		splash.setElementId(1);
		addElement(splash);
		// any mouse press or key press ends the splash
		owner.addMouseListener(this);
		owner.addKeyListener(this);
		owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	public void onExit() {
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		owner.removeMouseListener(this);
		owner.removeKeyListener(this);
	}

	public void onResume() {
	}

	/**
	 * INIT shrinks the wipe until element 1 leaves the scene, then shows the logo. SHOW waits for
	 * input. DONE grows the wipe until it is gone, then finishes.
	 */
	public void update() {
		switch (state) {
			case STATE_INIT:
				splash.shrink();
				if (indexOfElement(1) < 0) {
					state = STATE_SHOW;
					Tween move = new Tween(logoText, GameLoader.splashTextStart.x, GameLoader.splashTextStart.y,
							GameLoader.splashTextEnd.x, GameLoader.splashTextEnd.y,
							(float) GameLoader.splashTextMoveTime);
					logoText.addEffect(move);
					logoText.setLayer(1);
					// The blink timer is added only when at least one of the two blink times is
					// positive.
					if (GameLoader.splashBlinkOff > 0 || GameLoader.splashBlinkOn > 0) {
						ToggleTimer timer = new ToggleTimer(GameLoader.splashBlinkOn, GameLoader.splashBlinkOff);
						logoText.addEffect(timer);
					}
					addElement(logoText);
				}
				break;
			case STATE_SHOW:
				break;
			case STATE_DONE:
				splash.grow();
				if (indexOfElement(1) < 0) {
					finish();
				}
				break;
		}
	}

	public void render(Graphics g) {
		switch (state) {
			case STATE_INIT:
			case STATE_SHOW:
				if (needsRepaint() == true) {
					g.setColor(GameLoader.splashBackground);
					g.fillRect(0, 0, owner.getBounds().width, owner.getBounds().height);
					g.drawImage(GameLoader.splashImage, GameLoader.splashImagePosition.x,
							GameLoader.splashImagePosition.y, null);
				}
				break;
			case STATE_DONE:
				if (needsRepaint() == true) {
					g.setColor(GameLoader.splashBackground);
					g.fillRect(0, 0, owner.getBounds().width, owner.getBounds().height);
					g.drawImage(GameLoader.splashImage, GameLoader.splashImagePosition.x,
							GameLoader.splashImagePosition.y, null);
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
		// If the wipe has already left the scene, a new one is added with id 1, so DONE has
		// something to grow and a later finish.
		if (indexOfElement(1) < 0) {
			splash = new PixelWipe(GameLoader.splashWipeImage, owner.getBounds().width, owner.getBounds().height,
					GameLoader.splashWipeSpeed);
			splash.setElementId(1);
			addElement(splash);
			splash.reset();
		}
		state = STATE_DONE;
	}

	// key listener function
	public void keyPressed(KeyEvent e) {
		// mousePressed never reads its argument, so passing null is fine.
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
