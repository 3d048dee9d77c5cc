/*
 * Completes a level without tracing, by closing every still-open cell through PathTrack.close and
 * cellClosed. It then checks states 4 and 5, the empty enemy list and the level-complete text.
 * Finally, space must move to level 2 with a new cell list and a new preview picture before play
 * returns to state 3.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Hashtable;
import org.junit.Test;

/** The last cell completes the level; a key goes on to the next level with new terrain. */
public class LevelTest extends GameFixture {

    @Test
    public void closingEveryCellCompletesTheLevelAndAKeyStartsTheNext() throws Exception {
        startGame();
        // The old cell list and picture are kept so the next level's can be compared with them by
        // identity.
        ObjectList cells = (ObjectList) field(board(), "cells");
        Object picture = field(board(), "previewImage");
        for (int i = 0; i < cells.size(); i++) {
            PathTrack track = (PathTrack) cells.get(i);
            // Cells already closed are skipped, so the board is told of each cell once.
            if (!track.closed) {
                track.close();
                board().cellClosed(track);
            }
        }
        assertEquals("level complete", 4, state());
        tickUntil("the sprites leave and the picture shows", () -> state() == 5, 400);
        assertEquals(0, board().getEnemies().size());
        assertEquals(GameLoader.levelCompleteText, text("bigMessage"));
        tick(80);
        // The next level's picture loads on the task queue's own thread: wait for it, as a player would.
        Hashtable<?, ?> images = (Hashtable<?, ?>) field(play(), "images");
        // Polls every 20 ms for the "IMAGE_1" entry. After 20 seconds the loop ends silently, and
        // the asserts that follow decide.
        for (long end = System.currentTimeMillis() + 20000; !images.containsKey("IMAGE_1") && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
        }
        pressKey(KeyEvent.VK_SPACE, ' ');
        assertEquals("next level", 1, state());
        assertEquals(2, counter("levelCounter"));
        // Identity comparison: the board must hold a different list object, not the old one
        // refilled.
        assertTrue("new terrain", field(board(), "cells") != cells);
        assertNotSame("a new picture", picture, field(board(), "previewImage"));
        tickUntil("the old picture splits, the new grid fades in", () -> state() == 2, 200);
        tickUntil("play on level 2", () -> state() == 3, 600);
        assertTrue("enemies again", board().getEnemies().size() > 0);
        assertTrue(board().getChildren().contains(player()));
    }
}
