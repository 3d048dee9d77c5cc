package com.belriza.game.mahjongg2;

import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.AppletHost;

/**
 * Opens the game from its page in the browser stand-in and drives it: the ticker is stopped and
 * stepped by hand, input goes in as AWT events.
 */
public class GameFixture
{
	public static final File PAGE = new File("target/classes/Mahjongg2.html");

	public AppletHost host;
	public BaseApplet game;
	private File copy;

	/** Opens the page, or a copy of it with extra parameters, and waits for the title screen. */
	public GameFixture(String... params) throws Exception
	{
		File page = PAGE;
		if (params.length > 0)
		{
			StringBuilder extra = new StringBuilder();
			for (int i = 0; i < params.length; i += 2)
				extra.append("  <param name=\"" + params[i] + "\" value=\"" + params[i + 1] + "\">\n");
			String html = new String(Files.readAllBytes(PAGE.toPath()), StandardCharsets.UTF_8);
			copy = new File(PAGE.getParentFile(), "test-" + System.nanoTime() + ".html");
			Files.write(copy.toPath(), html.replace("</applet>", extra + "</applet>").getBytes(StandardCharsets.UTF_8));
			page = copy;
		}
		host = AppletHost.open(page);
		game = (BaseApplet)host.applet;
	}

	public void waitForTitle() throws Exception
	{
		waitFor(() -> game.splash != null && game.getRegistry().getCurrentScreen() == game.splash);
		Thread ticker = game.getScene().thread;
		game.getScene().dispose();
		ticker.join(20000);
	}

	public void waitFor(java.util.function.BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public void tick(int count)
	{
		for (int i = 0; i < count; i++)
			game.getScene().tick();
	}

	/** Ticks until the condition holds, at most limit ticks. */
	public void tickUntil(java.util.function.BooleanSupplier condition, int limit)
	{
		for (int i = 0; i < limit && !condition.getAsBoolean(); i++)
			tick(1);
		assertTrue("not reached in " + limit + " ticks", condition.getAsBoolean());
	}

	/** From the title screen into play: a key leaves the title, then the wipe, the deal and play. */
	public PlayScreen play() throws Exception
	{
		waitForTitle();
		key(KeyEvent.VK_SPACE, ' ');
		PlayScreen play = game.play;
		tickUntil(() -> play.timer.thread != null, 500);
		return play;
	}

	public void key(int code, char c)
	{
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
	}

	public void mouse(int id, int x, int y)
	{
		game.dispatchEvent(new MouseEvent(game, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	public void click(int x, int y)
	{
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	/** Clicks the middle of a tile and lets the next tick handle it. */
	public void clickTile(Tile tile)
	{
		MahjongBoard board = game.play.tileGrid;
		click(board.screenX(tile) + board.tileWidth / 2, board.screenY(tile) + board.tileHeight / 2);
		tick(1);
	}

	/** Leaves only the given tiles on the board, at the given grid cells of layer 0. */
	public void setBoard(Tile... tiles)
	{
		PlayScreen play = game.play;
		play.board.clear();
		for (int i = 0; i < tiles.length; i++)
			play.board.layers[0].setTile(4 * i, 0, tiles[i]);
		play.tileGrid.refresh();
	}

	/** Counts how often the game plays the sound with this id. */
	public int[] countPlays(String id)
	{
		final int[] plays = new int[1];
		game.audioList.get(id).clip = new java.applet.AudioClip()
		{
			public void play()
			{
				plays[0]++;
			}

			public void loop()
			{
			}

			public void stop()
			{
			}
		};
		return plays;
	}

	public void close()
	{
		host.close();
		if (copy != null)
			copy.delete();
	}
}
