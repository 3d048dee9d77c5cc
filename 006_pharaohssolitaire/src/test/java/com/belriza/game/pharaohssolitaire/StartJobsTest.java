/*
 * Opens the game through GameDriver and checks the start jobs in order. First comes the loading
 * scene with its logo intro and progress label, then the splash with its slide, blink and fade.
 * Last is the first deal, with its intro message, up to the first turned card. Two tests reach the
 * pixel copy and the applet's listener list directly, and one stops and starts the applet to see
 * it load again. Tests that make a driver store it in the field, so close() shuts it afterwards.
 */
package com.belriza.game.pharaohssolitaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 1 to 3: loading with the logo intro, the splash, and the deal with its intro.
 */
public class StartJobsTest {
    private GameDriver driver;

    /**
     * Runs after every test; the null check covers the pixel test, which makes no driver.
     */
    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

    @Test
    public void loadingPlaysTheLogoIntroAndCountsToHundred() throws Exception {
        // A long minimum time keeps the loading scene up while the intro is stepped, however slowly.
        driver = new GameDriver(new String[] {"<Long id=\"lastSeen\">6000</Long>", "<Long id=\"lastSeen\">600000</Long>"},
            new String[0]).open();
        Scene loading = driver.scene();
        assertTrue(loading instanceof LoadingScene);
        // The loading scene is ready as soon as open returns.
        assertEquals(Boolean.TRUE, GameDriver.field(loading, "ready"));
        long end = System.currentTimeMillis() + 20000;
        // Polls every 5 ms, giving up after 20 s of real time, until the menu exists and the Play
        // scene is on the screen stack.
        while (driver.game.getMenu() == null || driver.game.getScreenStack().indexOfScene("Play") == -1) {
            assertTrue("assets load", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        Thread.sleep(50);
        // 160 frames run the logo intro to its end, state 6.
        driver.step(160);
        assertEquals("intro done", 6, GameDriver.field(loading, "state"));
        TextBox label = (TextBox) GameDriver.field(loading, "label");
        assertEquals("Loading 100%", label.getText());
        assertTrue("still up for its minimum time", driver.scene() == loading);
        // Reads one pixel of the offscreen image at the logo's rest place. Alpha is masked off, so
        // only a non-black colour passes.
        int logo = ((java.awt.image.BufferedImage) driver.game.offscreenImage).getRGB(45, 125) & 0xffffff;
        assertTrue("logo drawn at its rest place", logo != 0);
    }

    @Test
    public void logoZoomAtFullSizeCopiesEveryRowToItsOwnRow() {
        PixelBuffer logo = new PixelBuffer(2, 3);
        for (int i = 0; i < logo.pixels.length; i++) {
            // Every pixel gets a distinct value, so a row copied to the wrong row would show.
            logo.pixels[i] = 0xFF000001 + i;
        }
        PixelBuffer frame = new PixelBuffer(2, 3);
        // With no offset, angle 0.0 and scale 1.0, the frame must end up equal to the logo.
        PixelCopy.rotate(logo, frame, 0, 0, 0.0, 1.0);
        assertArrayEquals(logo.pixels, frame.pixels);
    }

    @Test
    public void loadingSceneStopsHearingTheMouseOnceItIsGone() throws Exception {
        driver = new GameDriver().openToSplash();
        // Once the splash shows, the loading scene must no longer be among the applet's mouse
        // motion listeners.
        assertFalse(Arrays.asList(driver.game.getMouseMotionListeners()).contains(driver.game.loadingScene));
    }

    @Test
    public void theGameLoadsAgainWhenTheBrowserStopsAndStartsIt() throws Exception {
        driver = new GameDriver().openToSplash();
        // stop and start are called as a browser calls them. The game must load again up to the
        // splash, with the skin's effect player registered.
        driver.game.stop();
        driver.game.start();
        long end = System.currentTimeMillis() + 20000;
        while (!(driver.scene() instanceof SplashScene) || driver.game.secondaryQueue.findEffectPlayer(GameSettings.skinName) == null) {
            assertTrue("loads again, its music too", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // Sound must be on after the restart.
        assertFalse("sound on", driver.game.isPaused());
    }

    @Test
    public void splashFadesInSlidesItsTextAndGoesOnByAKey() throws Exception {
        driver = new GameDriver().openToSplash();
        SplashScene splash = (SplashScene) driver.scene();
        // After 20 frames the text has been added to the splash; 40 more bring it to its end y.
        driver.step(20);
        TextBox text = splash.scene;
        assertTrue("text joined the splash", text.getParent() == splash);
        driver.step(40);
        assertEquals(Config.endPoint.y, text.getY());
        assertEquals("the loading scene is gone", -1, driver.game.getScreenStack().indexOfScene("Loading scene"));
        // The text blinks: on for blinkOnTicks frames, off for blinkOffTicks.
        int[] longest = new int[2];
        int run = 0;
        boolean was = text.isEnabled();
        for (int i = 0; i < 90; i++) {
            driver.step(1);
            // run restarts at 1 when the state flips, and otherwise grows by one.
            run = text.isEnabled() == was ? run + 1 : 1;
            was = text.isEnabled();
            longest[was ? 1 : 0] = Math.max(longest[was ? 1 : 0], run);
        }
        assertEquals(Config.blinkOnTicks, longest[1]);
        assertEquals(Config.blinkOffTicks, longest[0]);
        // A key starts the fade out: 10 frames later the splash is still current, and 20 more
        // reach the play screen.
        driver.key('a');
        driver.step(10);
        assertTrue("fading out", driver.scene() == splash);
        driver.step(20);
        assertTrue(driver.scene() instanceof PlayScreen);
    }

    @Test
    public void clickOnSplashStartsAGameThatDealsAndShowsTheLevel() throws Exception {
        driver = new GameDriver().openToSplash();
        driver.step(20);
        // A click after 20 frames starts the game; state 10 follows once the deal is done and the
        // level message waits.
        driver.click(300, 200);
        driver.stepUntil(() -> driver.state() == 10, 200);
        driver.settle();
        assertEquals(28, GameDriver.cards(driver.pile("tableauPile")).size());
        assertEquals(24, GameDriver.cards(driver.pile("reservePile")).size());
        // All 24 cards left over wait in the reserve during the intro, so the stock is empty.
        assertEquals(0, GameDriver.cards(driver.pile("stockPile")).size());
        assertEquals("Level 1 - click or press a key to start", driver.play().messageLabel.getText());
        assertTrue(driver.play().messageLabel.isVisible());
        assertEquals(1, driver.play().levelCounter.getValue());
        // The level clock waits through the deal and the intro, and counts from the intro's end.
        assertFalse(driver.play().gameClock.isRunning());
        // The full level 1 time is still there, since the clock has not started.
        assertEquals(120000, driver.play().gameClock.getRemaining());
        // Taken before the key, so startedAt must be no earlier than this.
        long introEnd = System.currentTimeMillis();
        // A key ends the intro: the reserve goes back to the stock and one card is turned.
        driver.key('x');
        driver.stepUntil(() -> driver.state() == 2, 400);
        driver.settle();
        // 23 cards back in the stock and one on the waste account for the 24 reserve cards.
        assertEquals(23, GameDriver.cards(driver.pile("stockPile")).size());
        assertEquals(1, GameDriver.cards(driver.pile("wastePile")).size());
        assertEquals(0, GameDriver.cards(driver.pile("reservePile")).size());
        assertFalse(driver.play().messageLabel.isVisible());
        // Every slot's card faces up exactly when its slot is free.
        for (int slot = 0; slot < 28; slot++) {
            PlayingCard card = driver.pile("tableauPile").getCard(slot);
            assertEquals("only free cards show their face, slot " + slot, driver.play().isSlotFree(slot), !card.faceDown);
        }
        assertTrue(driver.play().gameClock.isRunning());
        assertTrue(driver.play().gameClock.startedAt >= introEnd);
    }

    @Test
    public void introEndsByItselfAfterItsTime() throws Exception {
        // The overrides set the minimum loading time and the intro length to 0, so the intro ends
        // without input.
        driver = new GameDriver(new String[] {
            "<Long id=\"lastSeen\">6000</Long>", "<Long id=\"lastSeen\">0</Long>",
            "<Integer id=\"introDuration\">3000</Integer>", "<Integer id=\"introDuration\">0</Integer>"},
            new String[0]).openToIntro();
        // After one frame, the intro finishes by itself, and play starts with one card on the
        // waste.
        driver.step(1);
        driver.stepUntil(() -> driver.state() == 2, 400);
        driver.settle();
        assertEquals(1, GameDriver.cards(driver.pile("wastePile")).size());
    }
}
