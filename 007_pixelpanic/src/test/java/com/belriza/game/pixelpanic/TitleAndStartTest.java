/*
 * Runs from the moment the page opens. One test checks the title wipe and the logo text and its
 * slide, then starts a game by key; the other starts one by left click. The play scene is followed
 * from level reveal (0) through grid fade-in (2) and get-ready (13) to play (3), and on to the
 * intro hint layer.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Loading, the title, and starting a game. */
public class TitleAndStartTest extends GameFixture {

    @Test
    public void titleWipesOpenShowsTheLogoAndAKeyStarts() {
        SplashScene splash = (SplashScene) scene();
        // Index 0 means the wipe is the splash's first element; a negative index means it has been
        // removed.
        assertEquals("the wipe covers the title at first", 0, splash.indexOfElement(1));
        tickUntil("the wipe opens", () -> splash.indexOfElement(1) < 0, 500);
        tick(1);
        assertTrue("the logo text is shown", splash.getChildren().contains(splash.logoText));
        assertEquals(GameLoader.titleText, splash.logoText.getText());
        int y = splash.logoText.getY();
        tick(5);
        assertTrue("the logo slides", splash.logoText.getY() < y);
        startGame();
    }

    @Test
    public void startRevealsTheLevelFadesInTheGridAndShowsTheHint() {
        click(LEFT_BUTTON);
        tickUntil("the play scene starts", () -> scene() instanceof PlayScene, 400);
        assertEquals("level reveal", 0, state());
        assertTrue("the wipe covers the board", play().indexOfLayer(1) >= 0);
        tickUntil("grid fade-in", () -> state() == 2, 500);
        tickUntil("get-ready message", () -> state() == 13, 100);
        assertEquals(GameLoader.getReadyText, text("bigMessage"));
        assertTrue("player on the board", board().getChildren().contains(player()));
        tickUntil("play", () -> state() == 3, 500);
        assertEquals(0, counter("scoreCounter"));
        assertEquals(1, counter("levelCounter"));
        assertEquals(GameLoader.rows, counter("pixelCounter"));
        // The hint is allowed at most startLevel + 5 ticks to appear as layer 6.
        tickUntil("the intro hint banner shows", () -> board().indexOfLayer(6) >= 0, GameLoader.startLevel + 5);
        // The first arrow key press removes layer 6 from the board.
        pressKey(java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.CHAR_UNDEFINED);
        tick(1);
        assertTrue("the first arrow key ends the hint", board().indexOfLayer(6) < 0);
    }
}
