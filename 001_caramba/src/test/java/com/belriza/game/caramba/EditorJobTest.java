/*
 * Drives the level editor end to end through GameDriver: F6 enters editing, keys typed at the
 * mouse position add a ball, a polygon and a block, a snapped drag moves the ball and Ctrl-click
 * deletes it, a saves to target/classes/data/temp.lev, which is read back through Level2, and l
 * reloads the level. Then arrow, shift-click, vertex, info panel and colour-count keys are tried
 * before c and a second F6 return to play. Most mouse and key events are followed by one step
 * before the asserts.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.Test;

/** Job 7: the level editor on F6 while debug is set: its keys, mouse, save and load. */
public class EditorJobTest
{
	@Test
	public void editorKeysAndMouseEditTheLevel() throws Exception
	{
		Canvas logic = GameDriver.playing();
		CollisionWorld world = logic.getWorld();
		GameDriver.key(KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED, 0);
		GameDriver.step(1);
		assertEquals(Canvas.EDITING, logic.getState());
		LevelEditor editor = logic.getEditor();
		assertNotNull(editor);

		// Counts are taken first so each addition is checked as plus one, whatever the level
		// starts with.
		int balls = world.getBallCount(), polygons = world.getPolygonCount(), tiles = world.getBlockCount();
		move(200, 300);
		GameDriver.type('1'); // colour 1 next
		GameDriver.type('t'); // static type
		GameDriver.type('b');
		assertEquals(balls + 1, world.getBallCount());
		Ball made = world.getBall(world.getBallCount() - 1);
		// Colour 1 and the static type chosen before b show up as state 1 and mode 1 of the new
		// ball.
		assertEquals(1, made.getState());
		assertEquals(1, made.getMode());
		StyledText status = (StyledText) GameDriver.get(editor, "statusPanel");
		assertTrue(((String) GameDriver.get(status, "text")).contains("color1: green"));

		move(400, 300);
		GameDriver.type('w');
		assertEquals(polygons + 1, world.getPolygonCount());
		move(100, 300);
		GameDriver.type('p');
		assertEquals(tiles + 1, world.getBlockCount());

		// drag the new ball with snapping to 50 / 2 = 25 px steps
		GameDriver.type('g');
		GameDriver.type('g');
		assertEquals(2, editor.getSnapMode());
		GameDriver.mouse(MouseEvent.MOUSE_PRESSED, 200, 300, InputEvent.BUTTON1_MASK);
		// The expected (250, 325) are the multiples of 25 at or below 262 and 338.
		GameDriver.mouse(MouseEvent.MOUSE_DRAGGED, 262, 338, InputEvent.BUTTON1_MASK);
		GameDriver.step(1);
		GameDriver.mouse(MouseEvent.MOUSE_RELEASED, 262, 338, InputEvent.BUTTON1_MASK);
		GameDriver.step(1);
		assertEquals(250, (int) made.position.x);
		assertEquals(325, (int) made.position.y);

		// Ctrl-click deletes it
		GameDriver.mouse(MouseEvent.MOUSE_PRESSED, 250, 325, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
		GameDriver.step(1);
		assertEquals(balls, world.getBallCount());

		// save as temp.lev into the code base's data folder, where it loads back with the edits
		File saved = new File("target/classes/data/temp.lev");
		GameDriver.type('a');
		// The file is deleted before the read result is asserted, so a failed read still removes
		// it.
		assertTrue(saved.length() > 0);
		Level2 copy = new Level2("temp.lev", "data/temp.lev", GameDriver.applet);
		boolean read = copy.loadLevel();
		saved.delete();
		assertTrue(read);
		// Loading the copy should give back the edits: the added polygon stays and the ball count
		// is back to its start after the delete.
		copy.load(logic, world);
		assertEquals(polygons + 1, world.getPolygonCount());
		assertEquals(balls, world.getBallCount());
		// then load the level back from the code base
		GameDriver.type('l');
		assertEquals(7, world.getBallCount());
		assertEquals(3, world.getPolygonCount());
		assertEquals(5, world.getBlockCount());

		// arrows move balls and the inner platforms; shift-click recolours; v adds a vertex
		Ball first = world.getBall(0);
		float x0 = first.position.x;
		GameDriver.key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
		GameDriver.step(1);
		// One right-arrow press moves the ball by 1 px, compared with a 0.01 tolerance because the
		// position is a float.
		assertEquals(x0 + 1, first.position.x, 0.01);
		GameDriver.type('2');
		GameDriver.mouse(MouseEvent.MOUSE_PRESSED, (int) first.position.x, (int) first.position.y,
				InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
		GameDriver.step(1);
		assertEquals(1, first.getState());
		assertEquals(1, first.getTargetState());
		Polygon2D ring = world.getPolygon(0);
		int vertices = ring.getVertexCount();
		move(320, 40);
		GameDriver.type('v');
		assertEquals(vertices + 1, ring.getVertexCount());
		StyledText info = (StyledText) GameDriver.get(editor, "infoPanel");
		GameDriver.type('i');
		// i hides the info panel, seen as opacity 0; the checks below still read its text.
		assertEquals(0, info.getOpacity());
		GameDriver.type('0');
		assertTrue(((String) GameDriver.get(info, "text")).contains("#colors: 4"));
		// Pressing 0, 1 and 2 once per palette entry must still leave the count reported as 4.
		for (int i = 0; i < Resources.palette.length; i++) // the colour keys at every count 0 reaches
		{
			GameDriver.type('0');
			GameDriver.type('1');
			GameDriver.type('2');
		}
		assertTrue(((String) GameDriver.get(info, "text")).contains("#colors: 4"));

		move(320, 250);
		GameDriver.type('c'); // two rings instead of the platforms
		// c replaces the platforms with two rings, leaving 2 polygons.
		assertEquals(2, world.getPolygonCount());

		GameDriver.key(KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED, 0);
		GameDriver.step(1);
		assertNull(logic.getEditor());
		assertEquals(Canvas.PLAYING, logic.getState());
	}

	/**
	 * Moves the mouse with no button held and steps once, so the position is taken in before the
	 * next key is typed.
	 */
	static void move(int x, int y)
	{
		GameDriver.mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
		GameDriver.step(1);
	}
}
