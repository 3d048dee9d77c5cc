/*
 * Checks the debug function keys in a running game. It records the pause, outline and grid
 * settings, presses each key once with one step after it while System.out is captured, then
 * expects those three settings flipped and printed lines for nodes, animator count, frame rate and
 * version.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job 8: F1-F5 and F11 while debug is set; F12 prints the version. */
public class DebugKeysJobTest
{
	@Test
	public void functionKeysToggleAndPrint() throws Exception
	{
		GameDriver.playing();
		GameApplet applet = GameDriver.applet;
		GameContext animators = GameDriver.animators();
		boolean bars = applet.isPaused();
		boolean outlines = animators.isShowOutlines();
		boolean grid = animators.isShowGrid();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output goes to an auto-flushing buffer; the finally block puts the real stream back even
		// if a key press throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			for (int key : new int[] { KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4,
					KeyEvent.VK_F5, KeyEvent.VK_F11, KeyEvent.VK_F12 })
			{
				GameDriver.key(key, KeyEvent.CHAR_UNDEFINED, 0);
				GameDriver.step(1);
			}
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(applet.isPaused() != bars);
		assertTrue(animators.isShowOutlines() != outlines);
		assertTrue(animators.isShowGrid() != grid);
		String text = printed.toString();
		assertTrue(text, text.contains("Nodes: "));
		assertTrue(text, text.contains("Nr of animators: "));
		assertTrue(text, text.contains("fps: "));
		assertTrue(text, text.contains("Game version: " + Caramba.VERSION));
		// Restores the three recorded settings that the key presses changed.
		applet.setPaused(bars);
		animators.setShowOutlines(outlines);
		animators.setShowGrid(grid);
	}
}
