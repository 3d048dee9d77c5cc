package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: the level clock warns near the end and a time-out loses; a bonus phase holds it. */
public class ClockJobTest
{
	@Test
	public void clockWarnsAndTimeOutLosesTheLevel() throws Exception
	{
		long saved = Constants.levelTime;
		Constants.levelTime = 1900;
		Canvas logic;
		try
		{
			logic = GameDriver.playing();
		}
		finally
		{
			Constants.levelTime = saved;
		}
		LevelTimer timer = logic.getTimer();
		StyledText clock = (StyledText) GameDriver.get(timer, "clockView");
		// the main watch is held at 0.5 s and moved on by hand, however fast the machine steps
		Stopwatch watch = (Stopwatch) GameDriver.get(timer, "mainWatch");
		watch.stop();
		watch.accumulated = 500;
		GameDriver.step(1);
		assertEquals("1", GameDriver.get(clock, "text"));
		// under WARNING_SECONDS the clock shakes
		assertTrue(clock.getY() != ((Integer) GameDriver.get(timer, "baseY")).intValue());

		watch.accumulated += 1000;
		GameDriver.step(1);
		assertEquals(Canvas.LEVEL_LOST, logic.getState());
		assertNotNull(logic.getMessage());
	}

	@Test
	public void bonusTimeHoldsTheMainClockThenCountsDown() throws Exception
	{
		Canvas logic = GameDriver.playing();
		LevelTimer timer = logic.getTimer();
		timer.startPhase();
		assertEquals(1, timer.getState());
		long held = timer.getMainElapsed();
		((Stopwatch) GameDriver.get(timer, "phaseWatch")).startedAt -= 2300;
		GameDriver.step(1);
		assertEquals(2, timer.getState());
		assertEquals(held, timer.getMainElapsed());
		StyledText bonus = (StyledText) GameDriver.get(timer, "bonusView");
		// half a second of bonus time gone, however fast the machine steps
		Stopwatch watch = (Stopwatch) GameDriver.get(timer, "bonusWatch");
		watch.stop();
		watch.accumulated = 500;
		GameDriver.step(1);
		assertEquals("+4", GameDriver.get(bonus, "text"));
		// the label slides down 20 px and fades in
		GameDriver.step(12);
		assertEquals(255, bonus.getOpacity());
	}
}
