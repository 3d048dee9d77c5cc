/*
 * Plays levels on a fresh game from GameDriver.playing: ball() places coloured balls, a click
 * launches the next ball, and settle steps frames until no ball moves. Each test then checks
 * results through the Canvas and its CollisionWorld, such as ball counts, score, tile frames and
 * game state.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: aim and launch, physics, colour matches cleared and scored, tiles flipped, levels. */
public class PlayJobTest
{
	@Test
	public void launchedBallClearsThreeOfItsColourAndScores() throws Exception
	{
		Canvas logic = GameDriver.playing();
		CollisionWorld world = logic.getWorld();
		assertEquals(0, logic.getNextBall().getState()); // the level's first scripted ball is colour 0
		// Two colour-0 balls 22 px apart, straight below the aim point at 320, in line with the
		// launched colour-0 ball.
		Ball a = ball(logic, 320, 380, 0);
		Ball b = ball(logic, 320, 358, 0);
		int before = world.getBallCount();

		GameDriver.click(320, 200);
		// The click adds exactly one ball, the launched one.
		assertEquals(before + 1, world.getBallCount());
		GameDriver.settle(logic, 400);

		// Three balls go: the launched one plus the two placed, so before + 1 - 3 = before - 2,
		// and the score is 30.
		assertEquals(before - 2, world.getBallCount());
		assertTrue(!contains(world, a) && !contains(world, b));
		assertEquals(30, logic.getScore());
		assertEquals(1, logic.getTimer().getState()); // a clear starts the bonus time
		assertEquals(1, logic.getNextBall().getState()); // the second scripted ball comes next
	}

	@Test
	public void ballOfAnotherColourStopsUnselected() throws Exception
	{
		Canvas logic = GameDriver.playing();
		// Colour 2 differs from the launched colour 0, so nothing should be cleared.
		Ball other = ball(logic, 320, 380, 2);
		GameDriver.click(320, 200);
		GameDriver.settle(logic, 400);
		assertTrue(contains(logic.getWorld(), other));
		for (int i = 0; i < logic.getWorld().getBallCount(); i++)
			assertTrue(!logic.getWorld().getBall(i).isSelected());
		assertEquals(0, logic.getScore());
	}

	@Test
	public void rollingOverATileFlipsItAndEveryFlippedTileWinsTheLevel() throws Exception
	{
		Canvas logic = GameDriver.playing();
		CollisionWorld world = logic.getWorld();
		// The tile added by place is taken as the last block in the world.
		logic.place(150, 425, 0);
		BlockTile tile = world.getBlock(world.getBlockCount() - 1);

		GameDriver.click(60, 440);
		GameDriver.settle(logic, 400);
		assertEquals(1, tile.getFrame());
		assertSame(Constants.tileBackImage, tile.getImage());
		// The flipped tile alone gives 50 points.
		assertEquals(50, logic.getScore());

		// All tiles are flipped directly instead of shot; the next frame must find the level won.
		for (int i = 0; i < world.getBlockCount(); i++)
			logic.setTileState(world.getBlock(i), 1);
		GameDriver.step(1);
		assertEquals(Canvas.LEVEL_WON, logic.getState());
		assertNotNull(logic.getMessage());
		// The score must go beyond 50 for each tile once the time left is added.
		assertTrue(logic.getScore() > 50 + (world.getBlockCount() - 1) * 50); // time left is scored

		// A click on the win message moves to the next level.
		GameDriver.click(320, 300);
		assertEquals(1, logic.getLevelIndex());
		assertEquals(Canvas.PLAYING, logic.getState());
		assertNull(logic.getMessage());
		assertEquals(7, world.getBlockCount()); // the second level's tiles

		// the last level won: the HUD keeps its number on the closing screen
		for (int i = 0; i < world.getBlockCount(); i++)
			logic.setTileState(world.getBlock(i), 1);
		GameDriver.step(1);
		GameDriver.click(320, 300);
		assertEquals(Canvas.GAME_WON, logic.getState());
		// The HUD's text is read through two private fields by reflection.
		assertEquals("Level 2", GameDriver.get(GameDriver.get(logic, "levelView"), "text"));
	}

	@Test
	public void bothShippedLevelsAreClearedByAShotAtEachTile() throws Exception
	{
		Canvas logic = GameDriver.playing();
		for (int level = 0; level < 2; level++)
		{
			CollisionWorld world = logic.getWorld();
			// every tile is in reach and in sight of the launch point
			for (int i = 0; i < world.getBlockCount(); i++)
			{
				BlockTile tile = world.getBlock(i);
				// Only unflipped tiles are shot, because a shot may flip others on its way.
				if (tile.getFrame() == 0)
				{
					GameDriver.click(tile.getCenterX(), tile.getCenterY());
					GameDriver.settle(logic, 400);
					assertEquals(1, tile.getFrame());
				}
			}
			assertEquals(Canvas.LEVEL_WON, logic.getState());
			// A click on the win message after each level; after the second one the game is won.
			GameDriver.click(320, 300);
		}
		assertEquals(Canvas.GAME_WON, logic.getState());
	}

	@Test
	public void blockedLaunchPointLosesAndANewGameFollows() throws Exception
	{
		Canvas logic = GameDriver.playing();
		// A ball placed at the launch point makes the next click lose the level at once, before
		// any settling.
		ball(logic, 320, 440, 1);
		GameDriver.click(320, 200);
		assertEquals(Canvas.LEVEL_LOST, logic.getState());
		assertNotNull(logic.getMessage());

		GameDriver.click(320, 300);
		assertEquals(Canvas.LEAVING, logic.getState());
		PlayScene scene = GameDriver.scene();
		// Up to 300 frames for the scene to fade out and start a new game.
		for (int i = 0; i < 300 && logic.getState() != Canvas.WELCOME; i++)
			GameDriver.step(1);
		// the scene faded out and came back with a new game
		assertSame(scene, GameDriver.scene());
		assertEquals(Canvas.WELCOME, logic.getState());
		assertEquals(0, logic.getScore());
	}

	@Test
	public void glowTakesTheBallsSecondColour() throws Exception
	{
		Canvas logic = GameDriver.playing();
		Ball ball = ball(logic, 320, 300, 2);
		// The glow is updated once before its image is read.
		ball.getAttachment().update();
		assertEquals(Resources.ballColors[2], ball.getAttachment().getImage().pixels[0]);
	}

	@Test
	public void settingTheSameColourKeepsAPendingRedraw() throws Exception
	{
		Canvas logic = GameDriver.playing();
		Ball ball = ball(logic, 320, 300, 1);
		// Each setter gets the value the ball already has, and none may clear the pending redraw.
		ball.setDirty(true);
		ball.setState(1);
		ball.setTargetState(1);
		ball.setMode(ball.getMode());
		assertTrue(ball.isDirty());
	}

	static Ball ball(Canvas logic, int x, int y, int colour)
	{
		// The state and target colour are set to the same value, so the ball has one colour.
		Ball ball = logic.createBall(x, y);
		ball.setState(colour);
		ball.setTargetState(colour);
		// The ball is added to the world directly; the returned reference is used for identity
		// checks.
		logic.getWorld().addBall(ball);
		return ball;
	}

	static boolean contains(CollisionWorld world, Ball ball)
	{
		// Compares by identity, so an equal but different ball does not count.
		for (int i = 0; i < world.getBallCount(); i++)
			if (world.getBall(i) == ball)
				return true;
		return false;
	}
}
