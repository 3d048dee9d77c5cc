package com.belriza.game.caramba;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.AppletHost;

/**
 * Opens the game's page once for all tests, waits for the play scene, then stops the frame timer
 * so that the tests step the game's own tick (onScreenChanged, onScreenRepaint) themselves.
 */
class GameDriver
{
	static AppletHost host;
	static Caramba applet;
	static Screen timer;
	/** The kinds of scene seen active while the page loaded, in order. */
	static final List<Class<?>> scenesSeen = new ArrayList<Class<?>>();
	static int highestProgress;

	static synchronized Caramba open() throws Exception
	{
		if (applet != null)
			return applet;
		host = AppletHost.open(new File("target/classes/caramba.html"));
		applet = (Caramba) host.applet;
		long end = System.currentTimeMillis() + 20000;
		LoadingScene loading = null;
		while (!(applet.getScreens().getActive() instanceof PlayScene))
		{
			Object active = applet.getScreens().getActive();
			if (active != null && (scenesSeen.isEmpty() || scenesSeen.get(scenesSeen.size() - 1) != active.getClass()))
				scenesSeen.add(active.getClass());
			if (active instanceof LoadingScene)
				loading = (LoadingScene) active;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the play scene never came");
			Thread.sleep(5);
		}
		// read once the scene has gone, so a short stay at 100 between two polls is not missed
		highestProgress = loading == null ? 0 : loading.getProgress();
		scenesSeen.add(PlayScene.class);
		timer = applet.getCurrentScreen();
		Thread loop = ((FrameTimer) timer).updateThread;
		timer.deactivate();
		// the loop ends after its current pass; wait for that instead of a fixed time
		if (loop != null)
			loop.join(20000);
		return applet;
	}

	/** A new game in a new play scene, joined as the loading scene joins it, past the fade-in. */
	static Canvas newGame() throws Exception
	{
		open();
		PlayScene scene = new PlayScene(applet, new TileGrid(640, 480));
		applet.getScreens().clear();
		applet.getScreens().add(scene);
		Canvas logic = logic();
		for (int i = 0; i < 200 && logic.getMode() != 0; i++)
			step(1);
		return logic;
	}

	/** A new game with the welcome dialog closed by its Escape shortcut. */
	static Canvas playing() throws Exception
	{
		Canvas logic = newGame();
		key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED, 0);
		step(1);
		return logic;
	}

	static PlayScene scene()
	{
		return (PlayScene) applet.getScreens().getActive();
	}

	static Canvas logic()
	{
		return (Canvas) get(scene(), "logic");
	}

	static GameContext animators()
	{
		return (GameContext) get(scene(), "animators");
	}

	static void step(int n)
	{
		for (int i = 0; i < n; i++)
		{
			applet.onScreenChanged(timer);
			applet.onScreenRepaint(timer);
		}
	}

	static Object get(Object o, String name)
	{
		try
		{
			for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			{
				try
				{
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(o);
				}
				catch (NoSuchFieldException e)
				{
				}
			}
			throw new AssertionError("no field " + name);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	static void mouse(int id, int x, int y, int modifiers)
	{
		MouseEvent e = new MouseEvent(applet, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
				MouseEvent.BUTTON1);
		for (MouseListener l : applet.getMouseListeners())
		{
			if (id == MouseEvent.MOUSE_PRESSED)
				l.mousePressed(e);
			else if (id == MouseEvent.MOUSE_RELEASED)
				l.mouseReleased(e);
		}
		for (MouseMotionListener l : applet.getMouseMotionListeners())
		{
			if (id == MouseEvent.MOUSE_MOVED)
				l.mouseMoved(e);
			else if (id == MouseEvent.MOUSE_DRAGGED)
				l.mouseDragged(e);
		}
	}

	/** Moves to (x, y) and clicks the left button there, one frame apart. */
	static void click(int x, int y)
	{
		mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
		step(1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK);
		step(1);
	}

	/** Presses and releases a key; a character key is typed too. */
	static void key(int code, char ch, int modifiers)
	{
		long now = System.currentTimeMillis();
		KeyEvent pressed = new KeyEvent(applet, KeyEvent.KEY_PRESSED, now, modifiers, code, ch);
		KeyEvent typed = ch == KeyEvent.CHAR_UNDEFINED ? null
				: new KeyEvent(applet, KeyEvent.KEY_TYPED, now, modifiers, KeyEvent.VK_UNDEFINED, ch);
		KeyEvent released = new KeyEvent(applet, KeyEvent.KEY_RELEASED, now, modifiers, code, ch);
		for (KeyListener l : applet.getKeyListeners())
		{
			l.keyPressed(pressed);
			if (typed != null)
				l.keyTyped(typed);
			l.keyReleased(released);
		}
	}

	static void type(char ch)
	{
		key(KeyEvent.getExtendedKeyCodeForChar(ch), ch, 0);
		step(1);
	}

	/** Steps until no ball moves, at most n frames. */
	static void settle(Canvas logic, int n)
	{
		for (int i = 0; i < n; i++)
		{
			step(1);
			boolean moving = false;
			CollisionWorld w = logic.getWorld();
			for (int b = 0; b < w.getBallCount(); b++)
				moving |= w.getBall(b).velocity.length() > 0;
			if (!moving && i > 2)
			{
				step(2);
				return;
			}
		}
	}
}
