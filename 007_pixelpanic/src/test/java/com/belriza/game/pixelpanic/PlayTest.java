package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.Test;

/** Moving along the edges with the arrow keys, tracing, closing a cell for points. */
public class PlayTest extends GameFixture {
    static final char NONE = KeyEvent.CHAR_UNDEFINED;

    @Test
    public void tracingAllSidesOfACellClosesItAndScores() {
        startGame();
        hideEnemies();
        PixelPlayer player = player();
        GridEdge start = player.getCurrentNode();
        int x = player.getScreenX();
        // right along the bottom row, then up the next column line
        pressKey(KeyEvent.VK_RIGHT, NONE);
        tick(3);
        assertTrue("the player moves right", player.getScreenX() > x);
        pressKey(KeyEvent.VK_UP, NONE);
        releaseKey(KeyEvent.VK_RIGHT);
        tickUntil("turned up the column line", () -> player.getCurrentNode().orientation == GridEdge.ORIENTATION_HORIZONTAL, 200);
        assertTrue("the walked edge is traced", start.active);
        // left at the first junction that has a row to the left
        pressKey(KeyEvent.VK_LEFT, NONE);
        tickUntil("turned left along the row", () -> player.getCurrentNode().orientation == GridEdge.ORIENTATION_VERTICAL, 300);
        releaseKey(KeyEvent.VK_LEFT);
        releaseKey(KeyEvent.VK_UP);
        pressKey(KeyEvent.VK_DOWN, NONE);
        tickUntil("turned down the first column line", () -> player.getCurrentNode().orientation == GridEdge.ORIENTATION_HORIZONTAL, 200);
        tickUntil("the cell closes and scores", () -> counter("scoreCounter") > 0, 400);
        tick(2);
        assertTrue("the closed cell shows its part of the picture", board().getChildCount() > 3);
        CountLabel score = (CountLabel) field(play(), "scoreCounter");
        tickUntil("the score counter counts up to the points", () -> score.getText().equals(String.valueOf(score.ensurePoints())), 200);
    }
}
