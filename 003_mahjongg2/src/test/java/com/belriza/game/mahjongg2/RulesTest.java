/*
 * Checks the game rules through their public entry points: tile matching, free tiles and pair
 * counts, dealing and shuffling, the countdown timer, the sound player, match scoring, the typed
 * settings file and image production. Boards are built from short text layouts by the board
 * helper, which writes static configuration that each board-based test depends on. Tiles are then
 * placed by hand with put, and the tests call updateFreeTiles before reading free flags or pair
 * counts. Tests that open players, fixtures or files release them in finally blocks so a failing
 * assertion still shuts them down.
 */
package com.belriza.game.mahjongg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.ImageConsumer;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The rules the jobs rest on: matching, free tiles, dealing, shuffling, the timer, scoring, settings. */
public class RulesTest
{
	/** A board read from the given layer layouts (rows separated by "/"). */
	private static TileBoard board(String... layers)
	{
		// These are static settings shared by every board, so each call overwrites what the
		// previous test left behind.
		GameConfig.layerCount = layers.length;
		GameConfig.layoutName = "layer";
		GameSettings.mapResourceNames = false;
		// The loader reads the requested name's final character as a digit and picks that layout,
		// so a name ending in '1' gets the second string; it therefore handles at most ten layers.
		return new TileBoard(name -> layers[name.charAt(name.length() - 1) - '0'].split("/"));
	}

	private static Tile put(TileBoard board, int layer, int x, int y, int face)
	{
		// Each test tile uses group 0 unless a test passes another group, as the flower and season
		// cases do.
		Tile tile = new Tile(face, 0, null);
		board.layers[layer].setTile(x, y, tile);
		return tile;
	}

	@Test
	public void tilesMatchBySameFaceOrByTheirSpecialGroup()
	{
		assertTrue(TileBoard.isMatch(new Tile(3, 0, null), new Tile(3, 0, null)));
		assertFalse(TileBoard.isMatch(new Tile(3, 0, null), new Tile(4, 0, null)));
		// Faces 27 and 29 share group 1, and the test expects them to match even though their
		// faces differ.
		assertTrue("any two flowers", TileBoard.isMatch(new Tile(27, 1, null), new Tile(29, 1, null)));
		assertTrue("any two seasons", TileBoard.isMatch(new Tile(36, 2, null), new Tile(39, 2, null)));
		assertFalse(TileBoard.isMatch(new Tile(27, 1, null), new Tile(36, 2, null)));
	}

	@Test
	public void aTileIsFreeWithOneSideOpenAndNothingOnTop()
	{
		// Two empty layers of 8 by 4 cells. Left at x=0 has no left neighbour. Middle at x=2 sits
		// between 0 and 4. Right at x=4 is blocked by the tile at (6,1), half a row lower. Lower
		// at x=6 is open on its right.
		TileBoard board = board("......../......../......../........", "......../......../......../........");
		Tile left = put(board, 0, 0, 0, 1);
		Tile middle = put(board, 0, 2, 0, 1);
		Tile right = put(board, 0, 4, 0, 2);
		Tile lower = put(board, 0, 6, 1, 1);
		board.updateFreeTiles();
		assertTrue(left.free);
		assertFalse("both sides taken", middle.free);
		assertFalse("a half-offset neighbour blocks too", right.free);
		assertTrue(lower.free);
		// Left and lower share face 1 and are both free, which gives exactly one pair.
		assertEquals(1, board.getPairCount());
		// A layer-1 tile at x=1 covers half of left, which leaves no free matching pair; the board
		// now holds 5 tiles.
		put(board, 1, 1, 0, 5);
		board.updateFreeTiles();
		assertFalse("covered by half a tile", left.free);
		assertEquals(0, board.getPairCount());
		assertEquals(5, board.getTileCount());
	}

	@Test
	public void pairsAreCountedOncePerTwoFreeMatchingTiles()
	{
		TileBoard board = board("X.X.X.X./......../X.X.X.X./........");
		put(board, 0, 0, 0, 7);
		put(board, 0, 6, 0, 7);
		put(board, 0, 0, 2, 7);
		board.updateFreeTiles();
		// Three free tiles of the same face give 3 pairs, one for each unordered couple (3 choose
		// 2).
		assertEquals(3, board.getPairCount());
		TilePair pair = board.pickRandomPair();
		assertTrue(TileBoard.isMatch(pair.first, pair.second));
	}

	@Test
	public void dealFillsEveryPositionOnceAndShuffleKeepsThem()
	{
		// The layouts mark 8 positions on layer 0 and 4 on layer 1, so 12 tiles are dealt from the
		// 144-tile pool, leaving 132.
		TileBoard board = board("X.X.X.X./......../X.X.X.X./........", "..X.X.../......../..X.X.../........");
		board.fillPool();
		assertEquals(144, board.pool.size());
		while (!board.isDone())
			board.dealNext();
		board.updateFreeTiles();
		assertEquals(12, board.getTileCount());
		assertEquals(132, board.pool.size());
		Set<String> before = anchors(board);
		board.shuffle();
		assertEquals(before, anchors(board));
		assertEquals(12, board.getTileCount());
	}

	/**
	 * Identifies each placed tile by "layer:x,y", so equal sets mean shuffle kept every position
	 * filled and added none. nextTile(false) starts a walk and nextTile(true) continues it.
	 */
	private static Set<String> anchors(TileBoard board)
	{
		Set<String> result = new HashSet<String>();
		for (int i = 0; i < board.layerCount; i++)
			for (Tile t = board.layers[i].nextTile(false); t != null; t = board.layers[i].nextTile(true))
				result.add(i + ":" + t.x + "," + t.y);
		return result;
	}

	@Test
	public void timerCountsDownByItsIntervalAndFinishesAtItsEnd()
	{
		// A one-element array lets the anonymous listener count ticks, because a captured local
		// variable cannot be reassigned.
		final int[] ticks = new int[1];
		Tween timer = new Tween(new TimerListener() {
			public void onTimerStart(Tween t) {}
			public void onTimerStop(Tween t) {}
			public void onTimerTick(Tween t) { ticks[0]++; }
		});
		timer.setStart(1000);
		timer.setEnd(0);
		timer.setInterval(100);
		timer.reset();
		assertEquals(1.0, timer.getProgress(), 0.0);
		long before = System.currentTimeMillis();
		// Setting lastTime to now makes update measure only the time spent inside it. The expected
		// value takes off at least one interval: with 3 ms elapsed, 1000 - max(100, 3) = 900.
		timer.lastTime = before;
		timer.update();
		assertEquals("at least one interval", 1000 - Math.max(100, timer.lastTime - before), timer.getValue());
		assertEquals(1, ticks[0]);
		assertFalse(timer.isFinished());
		// A value of 50 is below one interval, so the next update passes the end, clamps the value
		// to 0 and finishes the timer.
		timer.setValue(50);
		timer.update();
		assertTrue(timer.isFinished());
		assertEquals(0, timer.getValue());
		assertEquals(0.0, timer.getProgress(), 0.0);
	}

	@Test
	public void everySoundAskedForIsPlayedAlsoRightAfterAnother() throws Exception
	{
		AudioPlayer player = new AudioPlayer();
		final java.util.concurrent.Semaphore played = new java.util.concurrent.Semaphore(0);
		java.applet.AudioClip clip = new java.applet.AudioClip()
		{
			public void play() { played.release(); }
			public void loop() {}
			public void stop() {}
		};
		try
		{
			// Each of 2000 back-to-back requests must reach the clip's play within 20 seconds. The
			// semaphore counts calls, so a request dropped after a previous one shows up as a
			// timeout.
			for (int i = 0; i < 2000; i++)
			{
				player.play(clip);
				assertTrue("sound " + i + " played", played.tryAcquire(20, java.util.concurrent.TimeUnit.SECONDS));
			}
		}
		finally
		{
			player.shutdown();
		}
	}

	@Test
	public void quickMatchesScoreMoreThanSlowOnes() throws Exception
	{
		GameFixture fixture = new GameFixture();
		try
		{
			PlayScreen play = fixture.play();
			fixture.setBoard(new Tile(1, 0, null), new Tile(1, 0, null), new Tile(2, 0, null), new Tile(2, 0, null), new Tile(3, 0, null), new Tile(3, 0, null));
			play.board.layers[0].setTile(0, 4, new Tile(9, 0, null));
			play.board.layers[0].setTile(4, 4, new Tile(9, 0, null));
			play.tileGrid.refresh();
			// Starting the match clock now makes the next match count as quick.
			play.matchStartTime = System.currentTimeMillis();
			fixture.clickTile(play.board.layers[0].getTile(0, 0));
			fixture.clickTile(play.board.layers[0].getTile(4, 0));
			assertEquals("first quick match", Config.matchPoints * Config.matchTimeLimit, play.points.getValue());
			fixture.clickTile(play.board.layers[0].getTile(8, 0));
			fixture.clickTile(play.board.layers[0].getTile(12, 0));
			assertEquals("a quick match also earns the last match's score", 300, play.points.getValue());
			// Moving the start 60 seconds back makes the next match count as slow, so it adds only
			// matchPoints.
			play.matchStartTime = System.currentTimeMillis() - 60000;
			fixture.clickTile(play.board.layers[0].getTile(16, 0));
			fixture.clickTile(play.board.layers[0].getTile(20, 0));
			assertEquals("a slow match earns the least", 300 + Config.matchPoints, play.points.getValue());
		}
		finally
		{
			fixture.close();
		}
	}

	@Test
	public void settingsFileIsCheckedAndItsValuesTyped() throws Exception
	{
		File dir = Files.createTempDirectory("mahjongg2").toFile();
		// The path follows AssetStore's arguments: prefix "p/", then language, country and look
		// joined by underscores.
		File file = new File(dir, "p/en_US_NORMAL.uprop");
		file.getParentFile().mkdirs();
		String head = "<?xml version=\"1.0\"?><Properties xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"1\" language=\"default\" country=\"US\" lookandfeel=\"NORMAL\" ";
		String good = "xsi:noNamespaceSchemaLocation=\"" + Messages.schemaUrl + "\">"
				+ "<Point id=\"p\">3, 4</Point><Rectangle id=\"r\">1,2,3,4</Rectangle><Color id=\"c\">#ff0000</Color>"
				+ "<Font id=\"f\">Dialog,bold|italic,12</Font><Integer id=\"i\">#10</Integer><Boolean id=\"b\">maybe</Boolean>"
				+ "<Pixels id=\"px\">a.png</Pixels><Sound id=\"s\">a.wav</Sound></Properties>";
		Files.write(file.toPath(), (head + good).getBytes(StandardCharsets.UTF_8));
		AssetStore store = new AssetStore(dir.toURI().toURL(), "p/", "en", "US", "NORMAL");
		assertEquals(new java.awt.Point(3, 4), store.getPoint("p"));
		assertEquals(new java.awt.Rectangle(1, 2, 3, 4), store.getRectangle("r"));
		assertEquals(java.awt.Color.red, store.getColor("c"));
		assertEquals(java.awt.Font.BOLD | java.awt.Font.ITALIC, store.getFont("f").getStyle());
		// "#10" is read as hexadecimal, so the value is 16.
		assertEquals(16, store.getInt("i"));
		assertEquals("px", store.pixelsKeys().nextElement());
		assertEquals("s", store.audioKeys().nextElement());
		try
		{
			// Boolean values are checked when read, not when the file is loaded, so "maybe" fails
			// only here.
			store.getBoolean("b");
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals(Messages.invalidBoolean + "maybe", e.getMessage());
		}
		try
		{
			store.getString("missing");
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals(Messages.idNotFound + "missing", e.getMessage());
		}
		Files.write(file.toPath(), (head + "xsi:noNamespaceSchemaLocation=\"x\"></Properties>").getBytes(StandardCharsets.UTF_8));
		try
		{
			new AssetStore(dir.toURI().toURL(), "p/", "en", "US", "NORMAL");
			fail();
		}
		catch (Exception e)
		{
			assertEquals(Messages.invalidSchemaLocation + "x", e.getMessage());
		}
		try
		{
			// No file exists for country GB, so construction fails with the open-file message.
			new AssetStore(dir.toURI().toURL(), "p/", "en", "GB", "NORMAL");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().startsWith(Messages.openFileError));
		}
	}

	@Test
	public void imageSetsUpAConsumerThatRegistersBeforeProduction()
	{
		List<String> calls = new ArrayList<String>();
		ImageConsumer consumer = (ImageConsumer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ImageConsumer.class }, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
		SpriteImage image = new SpriteImage(4, 3);
		image.addConsumer(consumer);
		// The consumer was added before production starts, and its first recorded call must be
		// setDimensions.
		image.startProduction(consumer);
		assertEquals("setDimensions", calls.get(0));
	}
}
