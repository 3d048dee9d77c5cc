/*
 * Drives a whole game through GameDriver into play and checks the play jobs by reading
 * PlayScreen's fields. It covers cards moved to the waste and their points, stock draws and the
 * redeal penalty, the idle hint, the level clock's bar and tick sound, the level-complete time
 * bonus and the time-up ending. Each test opens its own driver, and close() shuts it afterwards.
 * rank() forces ranks onto cards, so a chosen move is known to match.
 */
package com.belriza.game.pharaohssolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 4 to 9: playing cards, drawing and redealing, the hint, the level clock, level complete
 * and time up.
 */
public class PlayJobsTest {
    /**
     * Rank values step by 65536, which leaves the low 16 bits that rank() keeps untouched. FIVE
     * and SIX are neighbours, and so are SIX and SEVEN, so each pair is a legal move.
     */
    static final int FIVE = 393216;
    static final int SIX = 458752;
    static final int SEVEN = 524288;
    private GameDriver driver;

    /**
     * Runs after each test, including one that failed. The null check covers a test that threw
     * before a driver was made.
     */
    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

    /** Gives the card in a tableau slot (or the waste reference) a rank, keeping its picture. */
    static void rank(PlayingCard card, int rank) {
        // The mask drops the old rank bits before the new rank is ORed in. For example, a card
        // holding SEVEN | 0x0123 given FIVE becomes FIVE | 0x0123. The card must not be null.
        card.cardId = rank | (card.cardId & 0xffff);
    }

    @Test
    public void clickingAFreeCardPlaysItWithStreakBonusAndACoveredOneShowsTheMark() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        // With FIVE on the waste, slot 18 (SIX) plays onto it, and slot 19 (SEVEN) then plays onto
        // that SIX.
        rank(play.selectedCard, FIVE);
        rank(driver.pile("tableauPile").getCard(18), SIX);
        rank(driver.pile("tableauPile").getCard(19), SEVEN);
        PlayingCard six = driver.pile("tableauPile").getCard(18);
        driver.clickSlot(18);
        driver.settle();
        // Identity check: the very object taken from the tableau is now the waste's top card, and
        // its slot is left null.
        assertTrue(driver.pile("wastePile").getLastCard() == six);
        assertEquals(null, driver.pile("tableauPile").getCard(18));
        assertEquals(100, play.scoreCounter.getValue());
        // The second play adds 110, that is 100 plus 10 % for one earlier move in the streak.
        driver.clickSlot(19);
        driver.settle();
        assertEquals("second card in a row earns the streak bonus", 210, play.scoreCounter.getValue());
        assertEquals(2, play.foundedCount);
        // getShownValue lags behind getValue while the counter animates; 60 frames let it reach
        // 210.
        driver.step(60);
        assertEquals(210, play.scoreCounter.getShownValue());
        // Slot 0 is a peak, covered by slots 3 and 4.
        TimedImage mark = (TimedImage) GameDriver.field(play, "stackOffset");
        assertFalse(mark.isEnabled());
        // Slot 0 is not free, so clicking it shows the blocked mark one frame later.
        driver.clickSlot(0);
        driver.step(1);
        assertTrue(mark.isEnabled());
        Point corner = new Point();
        driver.pile("tableauPile").getCardPosition(0, corner);
        // The mark's x is 50 to the right of the slot's corner, inset by the mark's own width plus
        // 3 pixels.
        assertEquals(corner.x + 50 - (mark.getWidth() + 3), mark.position.x);
        // blockedDuration counts frames, so one frame more is past its end.
        driver.step(Config.blockedDuration + 1);
        assertFalse("mark hides after its time", mark.isEnabled());
    }

    @Test
    public void stockDrawsByClickAndKeyAndTheEmptyStockRedealsTheWasteForAPenalty() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        CardPile stock = driver.pile("stockPile");
        CardPile waste = driver.pile("wastePile");
        // After the intro the stock holds 23 cards and the waste 1, so one draw leaves 22 and 2.
        // The drawn card becomes selectedCard, and the cursor label shows the stock count.
        driver.clickStock();
        driver.settle();
        assertEquals(22, stock.countCards());
        assertEquals(2, waste.countCards());
        assertTrue(play.selectedCard == waste.getLastCard());
        assertEquals("22", play.cursor.getText());
        // Space draws just as a click on the stock does.
        driver.key(' ');
        driver.settle();
        assertEquals(21, stock.countCards());
        // Draws the remaining 21 cards, so all 24 cards end up on the waste.
        while (stock.countCards() > 0) {
            driver.key(' ');
            driver.settle();
        }
        assertEquals(24, waste.countCards());
        // A round score makes the 5 % first-redeal penalty exact: 1000 − 50 = 950.
        play.scoreCounter.setValue(1000);
        // A click on the empty stock redeals: the waste goes back to the stock and one card is
        // turned again, giving 23 and 1.
        driver.clickStock();
        driver.settle();
        assertEquals("5 % of the score taken", 950, play.scoreCounter.getValue());
        assertEquals(1, play.redealCount);
        assertEquals(23, stock.countCards());
        assertEquals(1, waste.countCards());
        // State 2 is the playing state the intro left, so the redeal keeps play going.
        assertEquals(2, driver.state());
    }

    @Test
    public void idleHintPointsAtAPlayableCardOrTheStock() throws Exception {
        driver = new GameDriver().openToPlay();
        ImageCluster hint = (ImageCluster) GameDriver.field(driver.play(), "hintMarker");
        assertFalse(hint.isVisible());
        // hintDelay is in seconds, so the frame count is seconds times framesPerSecond; one more
        // frame passes the delay.
        driver.step(Config.hintDelay * Config.framesPerSecond + 1);
        assertTrue(hint.isVisible());
        assertTrue(hint.getPointCount() > 0);
        Point p = (Point) hint.points.get(0);
        // A result of -1 makes the stock's offset the expected target instead of a tableau slot.
        int slot = driver.playableSlot();
        Point target = new Point();
        if (slot == -1) {
            target.setLocation(driver.pile("stockPile").getOffsetX(), driver.pile("stockPile").getOffsetY());
        } else {
            driver.pile("tableauPile").getCardPosition(slot, target);
        }
        // Only x is checked: the hint image is centred on target.x + 25.
        assertEquals(target.x + 25 - hint.image.getWidth(null) / 2, p.x);
        // A draw counts as a move, and the hint is hidden on the next frame.
        driver.key(' ');
        driver.step(1);
        assertFalse("any move hides it", hint.isVisible());
    }

    @Test
    public void levelClockShrinksTheBarAndTicksInTheLastSeconds() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        RecordingPlayer sounds = new RecordingPlayer();
        // Sounds go to the recorder, so the tick sound can be counted.
        driver.game.soundPlayer = sounds;
        // Level 1's limit, in milliseconds.
        assertEquals(120000, play.gameClock.limit);
        // Stopped, the clock keeps the time set, so the bar is read before real time passes.
        play.gameClock.stop();
        play.gameClock.setRemaining(60000);
        driver.step(1);
        // With half of the 120000 ms left, the bar's extent is 100.
        assertEquals(100, play.timeTracker.getExtent());
        play.gameClock.resume();
        // 5000 ms left is in the last seconds, where ticking plays the tick sound; the check
        // allows more than one.
        play.gameClock.setRemaining(5000);
        play.gameClock.tick();
        play.gameClock.tick();
        driver.step(1);
        assertTrue(sounds.count(driver.game, Config.tickSound) >= 1);
        // The bound of 9 leaves room for rounding the 8.3 that 5000 of 120000 ms gives, when 60000
        // ms gives 100.
        assertTrue(play.timeTracker.getExtent() <= 9);
    }

    @Test
    public void clearingTheLevelAwardsTheTimeBonusAndAKeyStartsTheNextLevel() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        // Taken before the remaining time is set, so took bounds how long the clock ran on.
        long set = System.currentTimeMillis();
        play.gameClock.setRemaining(50000);
        // Debug builds (debugMode) clear the level with key 1.
        driver.key('1');
        driver.stepUntil(() -> driver.state() == 3, 100);
        assertFalse(play.gameClock.isRunning());
        // The clock runs on in real time until the level ends, at most as long as the steps took.
        long took = System.currentTimeMillis() - set;
        int bonus = play.scoreCounter.getValue();
        // The bonus is one point per 100 ms left. The full 50000 ms gives 500 at most, and real
        // time already spent lowers the floor.
        assertTrue("about 10 points a second", bonus >= (50000 - took) / 100 && bonus <= 500);
        assertEquals("Level complete! Time bonus " + bonus + ".\nClick or press a key for the next level.",
            play.messageLabel.getText());
        driver.step(30);
        driver.click(10, 10);
        // State 10 follows the new deal, as it did on level 1.
        driver.stepUntil(() -> driver.state() == 10, 400);
        assertEquals(2, play.levelCounter.getValue());
        // Level 2's limit is 10000 ms below level 1's.
        assertEquals(110000, play.gameClock.limit);
        driver.settle();
        // A fresh deal: 28 cards on the tableau, 24 in the reserve and none on the waste.
        assertEquals(28, GameDriver.cards(driver.pile("tableauPile")).size());
        assertEquals(24, GameDriver.cards(driver.pile("reservePile")).size());
        assertEquals(0, GameDriver.cards(driver.pile("wastePile")).size());
    }

    @Test
    public void timeUpEndsTheGameSubmitsTheScoreAndGoesBackToTheMenu() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        // A known score to look for in the submitted page request.
        play.scoreCounter.setValue(1234);
        // Zero time left plus one tick reports time up, and the game reaches state 5.
        play.gameClock.setRemaining(0);
        play.gameClock.tick();
        driver.stepUntil(() -> driver.state() == 5, 10);
        assertEquals("Time is up! Game over.\nClick or press a key.", play.messageLabel.getText());
        String page = null;
        // The host log holds each showDocument call. The last matching line is kept, and it must
        // target the same window.
        for (String line : driver.host.log) {
            if (line.startsWith("showDocument http:/endgame?score=pharaohssolitaire,1234,")) {
                page = line;
            }
        }
        assertTrue("end-of-game page " + driver.host.log, page != null && page.endsWith(" _self"));
        // The session's state becomes 3 once the game is over.
        assertEquals(3L, driver.game.getSession().state);
        // Any key after game over leads back to the splash.
        driver.key('x');
        driver.stepUntil(() -> driver.scene() instanceof SplashScene, 100);
    }
}
