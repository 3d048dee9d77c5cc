/*
 * Tests for the snake's moves, the parsing of level properties and map rows, the timer's catch-up
 * limit and the checks on the settings file. The settings cases write a small XML file into a
 * JUnit temporary folder and load it from there.
 */
package com.belriza.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules under the jobs: the snake's moves, level properties and the settings file. */
public class SnakeRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFrontSegmentDroppedAtACornerStillLeadsIntoTheExit() {
        Snake2 snake = new Snake2();
        snake.spawn(5, 5, 4, 1);
        snake.move(2);
        // The head is at (6,5) heading right; the segment behind it is a corner.
        assertTrue(snake.segments[1].shape > 4);
        // After the front segment is dropped, a move with direction 0 must put the new head back
        // on the cell the dropped head held, (6,5).
        snake.removeHead();
        snake.move(0);
        assertEquals(6, snake.segments[0].x);
        assertEquals(5, snake.segments[0].y);
        // Across the wrapped edge, too.
        snake.spawn(0, 3, 3, 4);
        snake.moveWrapped(4, 10, 10);
        snake.removeHead();
        // On a 10 by 10 board the move from column 0 wraps to column 9.
        snake.moveWrapped(0, 10, 10);
        assertEquals(9, snake.segments[0].x);
    }

    @Test
    public void levelPropertiesSkipBadPairs() {
        Level level = new Level(new Snake2(), null);
        // Pairs are split at ';' and spaces around '=' are allowed. The unknown key "bogus" and
        // the unparsable "food1=x" are skipped, so food1Count keeps 0 and the later startx=2 still
        // applies.
        level.loadGrid("goal=7; speed = 3;bogus=1;food1=x;startx=2", new String[] {"X..", "..?"});
        assertEquals(7, level.goal);
        assertEquals(3, level.speed);
        assertEquals(0, level.food1Count);
        assertEquals(2, level.start.x);
        // An unknown map character repeats the cell before it.
        assertEquals(0, level.getCell(2, 1));
        assertEquals(5, level.getCell(0, 0));
        assertEquals(1, level.filledCount);
    }

    @Test
    public void aTickBacklogRunsAtMostMaxCatchUpUpdatesInOnePass() {
        // counts[0] counts updates and counts[1] counts renders.
        final int[] counts = new int[2];
        GameTimer timer = new GameTimer(50, 10) {
            public void update() {
                counts[0]++;
            }

            public void render() {
                // The first render leaves a backlog of 25 ticks. The second render stops the
                // timer, so the update count between them must be 10, not 25.
                if (counts[1]++ == 0) {
                    tickCount = 25;
                } else {
                    stop();
                }
            }
        };
        timer.updateThread = Thread.currentThread();
        timer.run();
        assertEquals(10, counts[0]);
    }

    /**
     * Writes the body inside a Properties root with an XML prolog to
     * properties/en_US_NORMAL.uprop. It then loads that file with the matching language, country
     * and look and feel.
     */
    private ResourceLoader settings(String body) throws Exception {
        File dir = folder.newFolder();
        new File(dir, "properties").mkdir();
        Files.write(new File(dir, "properties/en_US_NORMAL.uprop").toPath(),
            ("<?xml version=\"1.0\"?><Properties>" + body + "</Properties>")
                .getBytes(StandardCharsets.UTF_8));
        return new ResourceLoader(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL");
    }

    @Test
    public void aBadSettingsFileIsRefused() throws Exception {
        ResourceLoader store = settings("<String id=\"a\">x</String><Point id=\"p\">3, 4</Point>");
        // "3, 4" parses, with the space after the comma allowed.
        assertEquals(4, store.getPoint("p").y);
        try {
            store.getInt("a");
            fail("a string is no number");
        } catch (Exception expected) {
        }
        try {
            store.getString("missing");
            fail("a missing id");
        } catch (Exception expected) {
        }
        try {
            // A bad Boolean value is refused while the file is loaded, before any getter runs.
            settings("<Boolean id=\"b\">yes</Boolean>");
            fail("not a boolean");
        } catch (Exception expected) {
        }
        try {
            settings("<Nothing id=\"b\">1</Nothing>");
            fail("an unknown type");
        } catch (Exception expected) {
        }
        try {
            // A folder with no settings file must fail.
            new ResourceLoader(folder.newFolder().toURI().toURL(), "properties/", "en", "US", "NORMAL");
            fail("no file");
        } catch (Exception expected) {
        }
    }
}
