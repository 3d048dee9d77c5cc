/*
 * Tests the rules the jobs rest on, one at a time. Some use a fresh game from GameDriver.playing.
 * Others build Level2, Constants.parse, ResourceLoader, TileGrid, Polygon2D, Stopwatch and Actor
 * directly, with little or no applet behind them.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The rules the jobs rest on: clearing, new ball colours, level loading, settings, the grid. */
public class RulesTest
{
	@Test
	public void twoColouredBallKeepsItsSecondColourAfterAClear() throws Exception
	{
		Canvas logic = GameDriver.playing();
		Ball two = PlayJobTest.ball(logic, 320, 380, 0);
		// This ball has first colour 0 and second colour 2, so a clear takes only its first
		// colour.
		two.setTargetState(2);
		PlayJobTest.ball(logic, 320, 358, 0);
		int before = logic.getWorld().getBallCount();
		GameDriver.click(320, 200);
		GameDriver.settle(logic, 400);
		assertTrue(PlayJobTest.contains(logic.getWorld(), two));
		assertEquals(2, two.getState());
		assertTrue(two.isAtTarget());
		// The launched ball and the plain colour-0 ball go and the two-coloured one stays: before
		// + 1 - 2 = before - 1.
		assertEquals(before - 1, logic.getWorld().getBallCount());
		assertEquals(25, logic.getScore()); // two cleared at 10, one peeled at 5
	}

	@Test
	public void newBallColoursFollowTheScriptThenTheBoard() throws Exception
	{
		Canvas logic = GameDriver.playing();
		CollisionWorld world = logic.getWorld();
		Level2 data = new Level2("level1.lev", "data/level1.lev", GameDriver.applet);
		assertTrue(data.loadLevel());
		// load fills the running game's world from level 1's data.
		data.load(logic, world);
		Ball probe = new Ball(GameDriver.animators(), 0, 0);
		// The script sets both colours for the fourth new ball.
		data.assignColors(probe, 3); // the fourth scripted ball
		assertEquals(0, probe.getState());
		assertEquals(1, probe.getTargetState());

		// with one ball left the new one keeps the last first colour and targets that ball's colour
		while (world.getBallCount() > 1)
			logic.removeBall(world.getBall(0));
		Ball last = world.getBall(0);
		last.setState(2);
		data.assignColors(probe, 4);
		assertEquals(0, probe.getState());
		assertEquals(2, probe.getTargetState());

		// fewer than eight: a single ball sharing no colour with the last new one gives its colours
		Ball other = PlayJobTest.ball(logic, 100, 100, 1);
		other.setTargetState(1);
		last.setState(0);
		last.setTargetState(2);
		data.assignColors(probe, 5); // last new ball was 0/2: only the 1/1 ball passes
		assertEquals(1, probe.getState());
		assertEquals(1, probe.getTargetState());
	}

	@Test
	public void loadingALevelAgainReplacesTheOldOne() throws Exception
	{
		Canvas logic = GameDriver.playing();
		CollisionWorld world = logic.getWorld();
		Level2 data = new Level2("level2.lev", "data/level2.lev", GameDriver.applet);
		assertTrue(data.loadLevel());
		// Loading twice must leave the counts of a single load: 7 balls, 4 platforms and no tiles.
		data.load(logic, world);
		data.load(logic, world);
		assertEquals(7, world.getBallCount());
		assertEquals(4, world.getPolygonCount());
		assertEquals(0, world.getBlockCount()); // tiles are placed by the game, not the data
		assertEquals(4, data.getColorCount());
	}

	@Test
	public void missingLevelFileFailsToLoad() throws Exception
	{
		GameDriver.open();
		Level2 data = new Level2("none", "data/none.lev", GameDriver.applet);
		// A missing file makes loadLevel return false and leaves the loaded flag false.
		assertTrue(!data.loadLevel());
		assertTrue(!data.loaded);
	}

	/**
	 * The timeout fails the test if a sweep does not finish within 60 seconds.
	 */
	@Test(timeout = 60000)
	public void aimSkipsWhatLiesWithinItsFirstStride() throws Exception
	{
		Canvas logic = GameDriver.playing();
		PlayJobTest.ball(logic, 100, 400, 1);
		// pos and vel are outputs that sweepBall fills only when it hits something.
		Vec2 pos = new Vec2(), vel = new Vec2();
		// 15 px ahead: the probe's first step of 25 px carries it past
		logic.getWorld().sweepBall(100, 415, 0, -4, pos, vel);
		assertTrue(pos.y < 100);
		// 40 px ahead: it stops on the ball and bounces back
		logic.getWorld().sweepBall(100, 440, 0, -4, pos, vel);
		// A start 40 px from the ball lands it between 415 and 425, moving downward again.
		assertTrue(pos.y > 415 && pos.y < 425);
		assertTrue(vel.y > 0);
		// nothing ahead, or too slow to go on: the sweep ends and leaves the outputs alone
		pos.x = -1;
		logic.getWorld().sweepBall(100, 20, 0, -4, pos, vel);
		logic.getWorld().sweepBall(300, 415, 0, -0.1f, pos, vel);
		assertEquals(-1, pos.x, 0);
	}

	@Test
	public void settingsValuesParseByFieldType() throws Exception
	{
		assertEquals(new Point(3, 4), Constants.parse(Point.class, "3,4"));
		assertEquals(new Rectangle(1, 2, 3, 4), Constants.parse(Rectangle.class, "1, 2, 3, 4"));
		// A colour written with # and a plain number parse into one int array; the colour comes
		// out fully opaque.
		int[] colours = (int[]) Constants.parse(int[].class, "#ff0000,7");
		assertEquals(0xFFFF0000, colours[0]);
		assertEquals(7, colours[1]);
		assertEquals(2, ((String[]) Constants.parse(String[].class, "a|b")).length);
		// TRUE is accepted in any case, but yes is not a boolean and throws
		// IllegalArgumentException.
		assertEquals(Boolean.TRUE, Constants.parse(boolean.class, "TRUE"));
		try
		{
			Constants.parse(boolean.class, "yes");
			fail();
		}
		catch (IllegalArgumentException e)
		{
		}
	}

	@Test
	public void settingsFileMustBeProperties() throws Exception
	{
		File dir = Files.createTempDirectory("caramba").toFile();
		// The file is named after the folder, language, country and variant passed to the loader
		// below.
		File props = new File(dir, "properties/game_en_US_NORMAL.uprop");
		props.getParentFile().mkdirs();
		// Well-formed XML whose root is Level, not Properties, is refused with that message.
		Files.write(props.toPath(), "<?xml version=\"1.0\"?><Level/>".getBytes("UTF-8"));
		try
		{
			new ResourceLoader(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().startsWith("File isn't a properties file"));
		}
		// An escaped \n in a String entry becomes a real line break, and a Sound entry is listed
		// by its id.
		Files.write(props.toPath(), ("<Properties language=\"en\"><String id=\"a\">x\\ny</String>"
				+ "<Sound id=\"s\">s.au</Sound></Properties>").getBytes("UTF-8"));
		ResourceLoader r = new ResourceLoader(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL");
		assertEquals("x\ny", r.getString("a"));
		assertEquals("s", r.audioKeys().nextElement());
		assertTrue(!r.has("b"));
		try
		{
			// A missing key throws instead of returning a default.
			new ResourceLoader(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL").getString("b");
			fail();
		}
		catch (IllegalArgumentException e)
		{
		}
		// The language attribute de does not match the en that was asked for.
		Files.write(props.toPath(), "<Properties language=\"de\"/>".getBytes("UTF-8"));
		try
		{
			new ResourceLoader(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL");
			fail();
		}
		catch (Exception e)
		{
			assertTrue(e.getMessage().startsWith("Invalid language"));
		}
	}

	@Test
	public void gridTilesUseTheirOwnHeight()
	{
		// With tiles 25 high, tile row 1 starts at y 25, so the pixel at y 30 lands at y 5 of
		// tiles[0][1].
		TileGrid grid = new TileGrid(100, 100, 50, 25);
		grid.getBuffer().setPixel(0, 30, 0xFF123456);
		grid.drawTile(0, 1);
		assertEquals(0xFF123456, grid.tiles[0][1].getBuffer().getPixel(0, 5));
		// Clearing the grid pixel and calling redrawTile copies the tile's saved pixel back to y
		// 30.
		grid.getBuffer().setPixel(0, 30, 0);
		grid.redrawTile(0, 1);
		assertEquals(0xFF123456, grid.getBuffer().getPixel(0, 30));
	}

	@Test
	public void platformFillCoversItsLeftEdgeNotItsRight()
	{
		PixelBuffer buffer = new PixelBuffer(8, 6);
		Polygon2D square = new Polygon2D(null, 1);
		square.addVertex(2, 1);
		square.addVertex(6, 1);
		square.addVertex(6, 4);
		square.addVertex(2, 4);
		square.setColor(7);
		square.fillInterior(buffer);
		// The square spans x 2 to 6: x 2 and x 5 are filled, x 6 is not.
		assertEquals(7, buffer.getPixel(2, 2));
		assertEquals(7, buffer.getPixel(5, 2));
		assertEquals(0, buffer.getPixel(6, 2));
	}

	@Test
	public void platformPartlyOffTheFieldIsDrawnClipped()
	{
		PixelBuffer buffer = new PixelBuffer(8, 6);
		Polygon2D square = new Polygon2D(null, 1);
		// The square goes past the 8x6 buffer on three sides, so both the fill and the edges must
		// be clipped.
		square.addVertex(-3, -2);
		square.addVertex(4, -2);
		square.addVertex(4, 9);
		square.addVertex(-3, 9);
		square.setColor(7);
		square.fillInterior(buffer);
		square.drawEdges(buffer);
		assertEquals(7, buffer.getPixel(0, 0));
		assertEquals(7, buffer.getPixel(3, 5));
		// x 5 lies right of the right edge at x 4, so it stays empty.
		assertEquals(0, buffer.getPixel(5, 5));
	}

	@Test
	public void stoppedStopwatchHoldsItsTime() throws Exception
	{
		Stopwatch watch = new Stopwatch();
		watch.start();
		Thread.sleep(20);
		// stop returns the elapsed time, and after stopping that time no longer grows.
		long stopped = watch.stop();
		Thread.sleep(20);
		assertEquals(stopped, watch.getElapsed());
		// A second stop returns the same held time.
		assertEquals(stopped, watch.stop());
	}

	@Test
	public void behavioursRunInSequenceAndKillAtTheEnd() throws Exception
	{
		Actor actor = new Actor(null, 0, 0, 10, 10);
		// The delay is created first, so it runs before the progress behaviour on the same actor.
		DelayAction.create(actor, 1, 0);
		ProgressAction.create(actor, 0, 100, 0.5f, 4);
		actor.runBehaviors(); // the delay holds the progress back
		assertEquals(255, actor.getOpacity());
		actor.runBehaviors(); // the delay ends and the progress starts in the same update
		assertEquals(0, actor.getOpacity());
		actor.runBehaviors();
		actor.runBehaviors();
		// After two more updates the opacity reaches its end value of 100, and the actor is still
		// alive.
		assertEquals(100, actor.getOpacity());
		assertTrue(!actor.isDead());
		actor.runBehaviors();
		// One more update ends the sequence; the actor is killed and stops animating.
		assertTrue(actor.isDead());
		assertTrue(!actor.isAnimating());
	}
}
