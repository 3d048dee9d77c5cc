/*
 * Checks single rules through the same play harness, plus some direct calls: scoring with a
 * streak, which picks count, where a drop lands, a level with no pairs left, the time of levels
 * past the end of the table, card turning in ImageRotator, and the settings parsers and file
 * loader. Each game test starts from the deal seeded with 1, so the slots named below hold the
 * same cards in every run.
 */
package com.belriza.game.twoofakind;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Rules the jobs rest on: scoring, picking, dropping, failed levels, level times and settings.
 */
public class RulesTest extends PlayTest {

	@Test
	public void streakRaisesThePointsOfEachPair() throws Exception {
		play = Play.open();
		play.startPlaying();
		Tile[] pair = play.drawUntilPair();
		Board streak = (Board) Play.get(play.game(), "board");
		streak.setValue(2);
		play.click(pair[0]);
		play.click(pair[1]);
		play.settle();
		// With the streak at 2, a pair scores SCORE_BASE + 2 × SCORE_STEP, and the streak then
		// goes up to 3.
		assertEquals(Constants.SCORE_BASE + 2 * Constants.SCORE_STEP, play.game().getScore());
		assertEquals(3, streak.getValue());
	}

	@Test
	public void pickingRules() throws Exception {
		play = Play.open();
		play.startPlaying();
		CardBoard board = play.board();
		// a covered card cannot be picked
		Tile covered = board.getPile("SLOT1").top();
		// The point 10 pixels below the top of SLOT1's card hits the covered card, so nothing is
		// selected.
		play.click((int) covered.motion.posX + 28, (int) covered.motion.posY + 10);
		assertEquals(0, board.getSelection().size());
		// the same card twice drops it again
		Tile open = board.getPile("SLOT35").top();
		play.click(open);
		assertEquals(1, board.getSelection().size());
		play.click(open);
		assertEquals(0, board.getSelection().size());
		// two cards of different rank score nothing, and a third pick starts a new pair
		Tile other = null;
		// This takes the first top card in SLOT31 to SLOT34 whose rank differs from SLOT35's card.
		for (int i = 31; i <= 34 && other == null; i++) {
			Tile t = board.getPile("SLOT" + i).top();
			if (!Tile.sameBits(t, open)) {
				other = t;
			}
		}
		play.click(open);
		play.click(other);
		play.settle();
		assertEquals(0, play.game().getScore());
		assertEquals(0, board.getPile("FOUNDATION").size());
		// A mismatched pair scores nothing and stays selected (size 2); the next pick, the waste
		// card, starts over with a selection of 1.
		assertEquals(2, board.getSelection().size());
		play.click(board.getPile("WASTE").top());
		assertEquals(1, board.getSelection().size());
	}

	@Test
	public void dropBesideTheMatchStillFindsIt() throws Exception {
		play = Play.open();
		play.startPlaying();
		Tile[] pair = play.drawUntilPair();
		Tile source = pair[0].getNode().name.equals("WASTE") ? pair[1] : pair[0];
		Tile target = source == pair[0] ? pair[1] : pair[0];
		// an earlier drag of a card far from the match, dropped nowhere, must not count
		CardBoard board = play.board();
		// From SLOT35 downwards, this picks the first uncovered slot that is not the source, does
		// not overlap the target and lies more than 100 pixels from it in x. That card is dropped
		// on the bare table and must come back.
		for (int i = 35; i >= 1; i--) {
			CardPile other = board.getPile("SLOT" + i);
			if (other.size() > 0 && board.isUncoveredByName(other.name) && other != source.getNode() && !board.overlaps(other, target.getNode())
					&& Math.abs(other.layout.x - target.getNode().layout.x) > 100) {
				drag(other.top(), 480, 400);
				play.settle();
				assertSame(other, other.top().getNode());
				break;
			}
		}
		// the pointer ends off the match, in the space left of it, while the card overlaps it
		drag(source, (int) target.motion.posX - 4, (int) target.motion.posY + 60);
		play.settle();
		assertEquals(2, play.board().getPile("FOUNDATION").size());
		assertSame(play.board().getPile("FOUNDATION"), target.getNode());
	}

	@Test
	public void levelWithoutPairsFailsWithoutBonusAndTurnsTheRestOver() throws Exception {
		play = Play.open();
		play.startPlaying();
		CardBoard board = play.board();
		CardPile foundation = board.getPile("FOUNDATION");
		// Emptying the stock and the waste and taking the cards of slots 1 to 34 leaves SLOT35's
		// card alone, so no pair is possible. schedule(4) then checks the level, which must give
		// state 3 and outcome 1 and turn the last card face down.
		board.getPile("STOCK").moveTopCards(foundation, board.getPile("STOCK").size());
		board.getPile("WASTE").moveTopCards(foundation, board.getPile("WASTE").size());
		for (int i = 1; i <= 34; i++) {
			board.getPile("SLOT" + i).moveTopCards(foundation, 1);
		}
		Tile last = board.getPile("SLOT35").top();
		play.game().schedule(4);
		play.settle();
		assertEquals(3, play.state());
		assertEquals(1, play.game().getOutcome());
		assertTrue("turned over", last.isActive());
		play.stepToState(4, 800);
		assertEquals(0, play.game().getScore());
		assertFalse(((Boolean) play.get("won")).booleanValue());
	}

	@Test
	public void laterLevelsKeepTheLastTime() throws Exception {
		play = Play.open("<param name=\"numTrialLevels\" value=\"99\">");
		play.startPlaying();
		((Board) play.get("score")).setValue(Constants.level_times.length + 2);
		play.clearTable();
		play.stepToState(4, 800);
		play.click(250, 200);
		assertEquals(1000L * Constants.level_times[Constants.level_times.length - 1], play.timer().getRemaining(), 100);
	}

	@Test
	public void aTurnedCardTurnsAboutItsCentreAndStaysInside() throws Exception {
		// Pixel i of the 3 × 5 card holds i with full alpha, so every card pixel is nonzero and
		// can be told from the empty 0.
		Bitmap card = new Bitmap(3, 5);
		for (int i = 0; i < card.pixels.length; i++) {
			card.pixels[i] = 0xFF000000 | i;
		}
		Bitmap dst = new Bitmap(3, 5);
		ImageRotator.drawRotated(card, dst, 0, 0, Math.PI / 2, 1.0);
		// Index 7 is row 2, column 1, the centre. Turned a quarter, the card is 5 wide and 3 high,
		// so rows 0 and 4 (indices 0–2 and 12–14) stay empty.
		assertEquals("the centre stays", card.pixels[7], dst.pixels[7]);
		assertEquals("the turned card is 3 high", 0, dst.pixels[0] | dst.pixels[1] | dst.pixels[2] | dst.pixels[12] | dst.pixels[13] | dst.pixels[14]);
		// drawn over the edges, it is cut there and does not wrap onto the next row
		Bitmap table = new Bitmap(10, 10);
		ImageRotator.drawRotated(card, table, -1, -2, 0, 1.0);
		ImageRotator.drawRotated(card, table, 8, 7, 0, 1.0);
		// Drawn at -1,-2, the table's pixel 0 takes the card's column 1, row 2. Drawn at 8,7, the
		// card's pixel 0 lands at 7 × 10 + 8 = 78, and its third column, beyond x = 9, must not
		// reach index 80.
		assertEquals(card.pixels[2 * 3 + 1], table.pixels[0]);
		assertEquals(card.pixels[0], table.pixels[7 * 10 + 8]);
		assertEquals("no wrap", 0, table.pixels[8 * 10]);
	}

	@Test
	public void badSettingsFilesAreRefused() throws Exception {
		java.io.File dir = new java.io.File("target/classes/properties");
		java.net.URL base = new java.io.File("target/classes/").toURI().toURL();
		// The three files have an unclosed root, a value without an id, and a font element;
		// loading each one must throw.
		String[] bad = { "<properties><value id=\"a\">1</value>", "<properties><value>1</value></properties>", "<properties><font id=\"a\">x</font></properties>" };
		for (int i = 0; i < bad.length; i++) {
			java.io.FileWriter out = new java.io.FileWriter(new java.io.File(dir, "bad" + i + "_US_NORMAL.uprop"));
			out.write(bad[i]);
			out.close();
			try {
				new ResourceList(base, "properties/", "bad" + i, "US", "NORMAL");
				fail(bad[i]);
			} catch (Exception expected) {
			}
		}
		ResourceList good = new ResourceList(base, "properties/", "en", "US", "NORMAL");
		assertEquals("images/card.png", good.imagePath("table_background"));
		assertEquals("music", good.getValue("musicName"));
	}

	@Test
	public void settingsValues() throws Exception {
		// "#FF" is read as hex, giving 255. Array values have spaces trimmed around commas. " a ||
		// b c " splits on | into trimmed parts, so an empty string sits in the middle. "yes" gives
		// true.
		assertEquals(new Integer(255), Config.parse(int.class, "#FF"));
		assertArrayEquals(new int[] { 1, 2, 3 }, (int[]) Config.parse(int[].class, "1, 2,3"));
		assertArrayEquals(new String[] { "a", "", "b c" }, (String[]) Config.parse(String[].class, " a || b c "));
		assertEquals(Boolean.TRUE, Config.parse(boolean.class, "yes"));
		try {
			Config.parse(int.class, "ten");
			fail("a bad number is refused");
		} catch (NumberFormatException expected) {
		}
		try {
			Strings.parseBoolean("maybe");
			fail("a bad flag is refused");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(new java.awt.Color(1, 2, 3), Strings.parseColor("1,2,3"));
	}
}
