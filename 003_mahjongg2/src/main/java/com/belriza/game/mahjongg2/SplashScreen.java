/*
 * Splash scene built from GameConfig images as three ClippedSprites, each clipped to the applet
 * area. The backdrop uses the foreground bitmap as a mask and is shown at full alpha only while
 * the pointer is over it. The logo draws the overlay image keyed on bgColor, and a third sprite
 * draws the "IMAGE_URL" image. update runs a phase machine: phase 0 retreats the shared progress
 * counter to its start, phase 1 pulses the logo, and phase 2 advances the counter and then
 * finishes, handing over to the registry. start must run before updates so the phase and listeners
 * are set; stop removes the listeners again.
 */
package com.belriza.game.mahjongg2;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SplashScreen extends Scene
{

	public SplashScreen(BaseApplet gameApplet, TileGrid buffer, GameConfig gameConfig)
	{
		super("Splash");
		started = false;
		applet = gameApplet;
		config = gameConfig;
		setup();
		manager = new SpriteManager(buffer);
		backdrop = new ClippedSprite(manager, gameConfig.bgX, gameConfig.bgY, gameConfig.foreground.width, gameConfig.foreground.height);
		// The clip keeps the sprite's drawing inside the applet's current size.
		backdrop.setClip(0, 0, applet.getSize().width, applet.getSize().height);
		backdrop.setMask(gameConfig.foreground);
		// Starts hidden; the mouse handlers switch alpha between 0 and 255.
		backdrop.setAlpha(0);
		manager.addSprite(backdrop);
		logo = new ClippedSprite(manager, gameConfig.fgX, gameConfig.fgY, gameConfig.overlay.width, gameConfig.overlay.height);
		logo.setClip(0, 0, applet.getSize().width, applet.getSize().height);
		logo.setTransparentColor(gameConfig.bgColor.getRGB());
		logo.setImage(gameConfig.overlay);
		// Align 4 centres the logo on its fgX, fgY position.
		logo.setAlign(4);
		manager.addSprite(logo);
		Bitmap img = new Bitmap(applet.getImageList().get("IMAGE_URL").getImage());
		ClippedSprite spr = new ClippedSprite(manager, gameConfig.overlayX, gameConfig.overlayY, img.width, img.height);
		spr.setClip(0, 0, applet.getSize().width, applet.getSize().height);
		spr.setTransparentColor(gameConfig.fgColor.getRGB());
		spr.setImage(img);
		spr.setAlign(4);
		manager.addSprite(spr);
	}

	public void start()
	{
		manager.drawImage(config.background);
		// Each start replays the counter's retreat from phase 0.
		phase = 0;
		config.progress.setMode(1);
		addDrawable(config.progress);
		applet.addMouseListener(this);
		applet.addMouseMotionListener(this);
		applet.addKeyListener(this);
		// stop() restores the default cursor.
		applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// The started flag limits the music to one play per scene instance, and only when hints
		// are on and no start URL is set.
		if(config.showHints && !started && applet.getStartUrl() == null)
		{
			applet.playSound(config.musicName);
			started = true;
		}
	}

	public void stop()
	{
		applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		applet.removeMouseListener(this);
		applet.removeMouseMotionListener(this);
		applet.removeKeyListener(this);
	}

	public void finish()
	{
		close();
		applet.getRegistry().next();
	}

	public void onTick()
	{
	}

	public void onResize()
	{
	}

	public void keyPressed(KeyEvent event)
	{
		int key = event.getKeyCode();
		// F1 toggles the timing bar and forces a full repaint, F2 the grid overlay, F3 the debug
		// boxes, F4 prints sprite labels, F5 the sprite count.
		if(config.debugMode)
		{
			if(key == KeyEvent.VK_F1)
			{
				applet.setTimingBarShown(!applet.isTimingBarShown());
				manager.setRepaint(true);
			}
			if(key == KeyEvent.VK_F2)
				manager.setDrawSprites(!manager.isDrawSprites());
			else
			if(key == KeyEvent.VK_F3)
				manager.setDrawDebug(!manager.isDrawDebug());
			else
			if(key == KeyEvent.VK_F4)
				System.out.println(manager.describe());
			else
			if(key == KeyEvent.VK_F5)
				System.out.println((new StringBuffer()).append("Nr of animators: ").append(manager.getSpriteCount()).toString());
		}
		// Every key, debug or not, is then passed on as a press with a null event.
		mousePressed(null);
	}

	public void mouseDragged(MouseEvent event)
	{
		// contains2 tests the anchor position plus size; this matches the bounds here because the
		// backdrop keeps align 0.
		backdrop.setAlpha(backdrop.contains2(event.getX(), event.getY()) ? 255 : 0);
	}

	public void mouseEntered(MouseEvent event)
	{
		backdrop.setAlpha(backdrop.contains2(event.getX(), event.getY()) ? 255 : 0);
	}

	public void mouseExited(MouseEvent event)
	{
		backdrop.setAlpha(0);
	}

	public void mouseMoved(MouseEvent event)
	{
		backdrop.setAlpha(backdrop.contains2(event.getX(), event.getY()) ? 255 : 0);
	}

	public void mousePressed(MouseEvent event)
	{
		// Called with null from keyPressed, so the event is never read here. A counter already at
		// its start is restarted and re-added before phase 2 advances it.
		if(config.progress.isAtStart())
		{
			config.progress.restart();
			addDrawable(config.progress);
			config.progress.reset();
		}
		phase = 2;
	}

	public void update()
	{
		manager.updateSprites();
		switch(phase)
		{
		case 0:
			config.progress.retreat();
			// Passes true to setUpdate on every retreat tick.
			manager.setUpdate(true);
			if(config.progress.isAtStart())
				phase = 1;
			break;

		case 1:
			// Pulse the logo while waiting for input.
			if(!logo.hasAnimators())
			{
				FloatTween.add(logo, 255, 100, 0.1F, 2);
				TimedAction.add(logo, 5, 2);
				FloatTween.add(logo, 100, 255, 0.1F, 2);
				TimedAction.add(logo, 10, 2);
			}
			break;

		case 2:
			config.progress.advance();
			// finish closes the scene and moves the registry on once the counter reaches maxStep.
			if(config.progress.isAtEnd())
				finish();
			break;
		}
	}

	public void paint(Graphics g)
	{
		manager.paint(g);
	}

	public BaseApplet applet;
	public SpriteManager manager;
	public ClippedSprite backdrop;
	public ClippedSprite logo;
	public GameConfig config;
	public boolean started;
	public int phase;
}
