/*
 * Runs one level as a scene. On entry it registers its event queue with the canvas for key, mouse
 * and motion input, and registers itself for focus input. Each update first drains that queue into
 * this scene's handlers, which forward to the game controller. Update then steps a three-state
 * cycle: a fade-in overlay while the renderer is frozen, play until the controller reports state
 * 7, and a fade-out after which finishLevel shows the ad scene or the next scene.
 */
package com.belriza.game.mirrormagic;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PlayScene extends BaseScene {
	private EventQueue eventQueue = new EventQueue();

	private GameScreen controller;

	private StateSnapshot context;

	private MirrorMagicApplet2 canvas;

	private SeededRandom random = new SeededRandom(System.currentTimeMillis());

	private DisplaySettings renderer;

	private TileGrid app;

	// 1: fading in, 2: playing, 3: fading out
	private int state;

	private ScreenConfig menu;

	public PlayScene(MirrorMagicApplet2 canvas, TileGrid app) {
		super("PlayScene");
		this.canvas = canvas;
		this.app = app;
		initialize();
	}

	/**
	 * Queued input is delivered on the game loop's own call to dispatchEvents, not on the AWT
	 * thread. Focus events skip the queue because the scene itself is the focus listener. The null
	 * check skips resetLevel while initGame has not yet created the controller.
	 */
	public void enter() {
		renderer.setBackground(GameConstants.BACKGROUND);
		eventQueue.setListener(this);
		canvas.addFocusListener(this);
		canvas.addKeyListener(eventQueue);
		canvas.addMouseListener(eventQueue);
		canvas.addMouseMotionListener(eventQueue);
		if (controller != null) {
			controller.resetLevel();
		}
		state = 1;
		menu = new ScreenConfig(GameConstants.FADE_COLOR, canvas.getBounds().width, canvas
				.getBounds().height, GameConstants.FADE_STEPS);
		menu.setMode(1);
		menu.fadeIn();
		attach(menu);
		setState(1);
	}

	/**
	 * Clearing the queue's targets means events still waiting in it are removed on a later
	 * dispatch without reaching this scene.
	 */
	public void exit() {
		canvas.removeFocusListener(this);
		canvas.removeKeyListener(eventQueue);
		canvas.removeMouseListener(eventQueue);
		canvas.removeMouseMotionListener(eventQueue);
		eventQueue.setListener(null);
	}

	public void onPaused() {
	}
	
	public void finishLevel() {
		if(canvas.isShowAds()) {
			context.owner.showNamed("AdScene");
		} else {
			canvas.getSceneManager().showNext();
		}
	}
	
	public void onIdle() {
	}

        /**
         * The canvas calls this directly, so losing focus fails the level at once, outside the
         * queued update cycle.
         */
        public void focusLost(FocusEvent event) {
            controller.markFailed();
        }

	/**
	 * Starts state 3 with a fresh fade-out overlay sized to the current canvas bounds; update then
	 * advances it until the countdown drops below zero.
	 */
	private void showResults() {
		menu = new ScreenConfig(GameConstants.FADE_COLOR, canvas.getBounds().width, canvas
				.getBounds().height, GameConstants.FADE_STEPS);
		menu.setMode(1);
		menu.fadeOut();
		attach(menu);
		state = 3;
	}
	
	public void initGame() {
		// Create the level renderer
		renderer = new DisplaySettings(app);
		// Create the context
		context = new StateSnapshot();
		context.context = canvas;
		context.owner = super.owner;
		context.settings = renderer;
		// The context's flags and index fields receive the canvas width and height.
		context.flags = canvas.size().width;
		context.index = canvas.size().height;
		// Create the controller
		controller = new GameScreen(context, renderer);		
		renderer.setController(controller);
	}

	public void keyPressed(KeyEvent event) {
		int n = event.getKeyCode();
		// Debug keys act only when DEBUG is set; the controller still receives every key press
		// afterwards.
		if (GameConstants.DEBUG) {
			if (n == KeyEvent.VK_F11) {
				System.out.println("fps: " + canvas.getCurrentScreen().getFrameRate());
			} else if (n == KeyEvent.VK_F2) {
				renderer.setDebugMode(!renderer.isDebugMode());
			} else if (n == KeyEvent.VK_F3) {
				renderer.setOverlayMode(!renderer.isOverlayMode());
			} else if (n == KeyEvent.VK_F4) {
				System.out.println(renderer.getDebugInfo());
			} else if (n == KeyEvent.VK_F5) {
				System.out.println("Nr of sprites: " + renderer.getSpriteCount());
			} else if(n == KeyEvent.VK_F6) {
				renderer.setDirty(true);
			}
		}
		controller.onKeyPressed(event);
	}

	/**
	 * The controller sees the event first. The typed character, as a one-character string, is then
	 * compared case-insensitively with the sound, win and lose keys, and only the first match
	 * acts.
	 */
	public void keyTyped(KeyEvent event) {
		String keyText = "" + event.getKeyChar();
		controller.onKeyTyped(event);
		// Check if we need to toggle the sound
		if (keyText.equalsIgnoreCase(GameConstants.SOUND_KEY)) {
			canvas.setSoundOff(!canvas.isSoundMuted());
		} else if(keyText.equalsIgnoreCase(GameConstants.WIN_KEY)) {
			controller.markWon();
		} else if(keyText.equalsIgnoreCase(GameConstants.LOSE_KEY)) {
			controller.markFailed();
		}
	}

	public void mouseDragged(MouseEvent event) {
		// The switch matches the whole modifier mask. A drag with button 1 plus a modifier such as
		// Shift falls to the default case and is ignored, and button 3 drags are ignored too.
		int n = event.getModifiers();
		switch (n) {
		case InputEvent.BUTTON1_MASK:
			if (controller != null) {
				controller.onMousePressed(event);
			}
			break;
		case InputEvent.BUTTON3_MASK:
			break;
		default:
		}
	}

	public void mouseMoved(MouseEvent event) {
		if (controller != null) {
			controller.onMouseReleased(event);
		}
	}

	public void mousePressed(MouseEvent event) {
		if (controller != null) {
			controller.onMouseClicked(event);
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (controller != null) {
			controller.onMouseDragged(event);
		}
	}
	
	/**
	 * Dispatching first lets queued input change controller state before the renderer and the fade
	 * logic run in the same frame.
	 */
	public void update() {
		eventQueue.dispatchEvents();
		renderer.update();
		switch(state) {
		case 1:
			menu.updateFadeIn();
			renderer.setFrozen(true);
			if(countDown(1) < 0) {
				controller.runAction(0);
				state = 2;
				canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			break;
		case 2:
			if(controller.getState() == 7) {
				if(countDown(1) <= 0) {
					showResults();
				}
			}
			break;
		case 3:
			menu.updateFadeOut();
			if(countDown(1) < 0) {
				finishLevel();
			}
			break;
		}
	}
	
	public void drawScene(Graphics g) {
		renderer.paint(g);
	}

	public void reset() {
		renderer.setBackground(GameConstants.BACKGROUND);
		renderer.setDirty(true);
	}
	
	public void setState(int state) {
		this.state = state;
	}
}
