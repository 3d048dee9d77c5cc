/*
 * Checks the rules beneath the play jobs, mostly by calling PlayScreen, EventSender,
 * AnimationTimer and GameData directly. It covers which ranks match, which tableau slots are free,
 * and how card points, streak, level bonus and the redeal penalty combine. It also covers the
 * level time table, how a queued message waits for running actions, the order of clock events, and
 * how the settings file and its markup reader parse or reject input. The scoring and sequence
 * tests open a full game through GameDriver and close it in finally; the others build their
 * objects alone.
 */
package com.belriza.game.pharaohssolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.ImageConsumer;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: matching, free slots, scoring, penalties, level times, the play
 * sequence, the level clock and the settings file.
 */
public class RulesTest {
    /**
     * Ranks step by 65536, with TWO one step above ACE, and 65536 itself is used as the joker. The
     * low 16 bits carry other card data, which isSequential ignores.
     */
    static final int ACE = 131072;
    static final int TWO = 196608;
    static final int FIVE = 393216;
    static final int SIX = 458752;
    static final int QUEEN = 851968;
    static final int KING = 917504;

    @Test
    public void ranksMatchOneAboveOrBelowAndKingWrapsToAce() {
        PlayScreen play = new PlayScreen(null);
        // The low bits differ (256 against 1024), but only ranks are compared.
        assertTrue(play.isSequential(FIVE | 256, SIX | 1024));
        assertTrue(play.isSequential(SIX, FIVE));
        // The wrap works both ways, king to ace and ace to king.
        assertTrue(play.isSequential(KING, ACE));
        assertTrue(play.isSequential(ACE, KING));
        assertTrue(play.isSequential(KING, QUEEN));
        assertFalse(play.isSequential(FIVE, FIVE | 512));
        // ACE + 3 × 65536 is three ranks above the ace, so the two are not adjacent.
        assertFalse(play.isSequential(ACE, ACE + 3 * 65536));
        assertFalse("the joker matches nothing", play.isSequential(65536, ACE));
        // Only king and ace wrap; two and king are not neighbours.
        assertFalse(play.isSequential(TWO, KING));
    }

    @Test
    public void scoringFreeSlotsPenaltiesAndLevelTimesInPlay() throws Exception {
        GameDriver driver = new GameDriver().openToPlay();
        try {
            PlayScreen play = driver.play();
            CardPile tableau = driver.pile("tableauPile");
            // Slot 0 becomes free only once both of its covering slots, 3 and 4, are empty.
            assertFalse("a peak is covered by two cards", play.isSlotFree(0));
            tableau.replaceCard(3, null);
            assertFalse(play.isSlotFree(0));
            tableau.replaceCard(4, null);
            assertTrue(play.isSlotFree(0));
            assertTrue("the bottom row is always free", play.isSlotFree(27));
            // 28 is past the last tableau slot and is reported as not free.
            assertFalse(play.isSlotFree(28));

            // Level 3 adds 20 % to card and peak points; two earlier moves add a 20 % streak.
            play.levelCounter.setValue(3);
            play.consecutiveMoves = 2;
            PlayJobsTest.rank(play.selectedCard, FIVE);
            PlayJobsTest.rank(tableau.getCard(0), SIX);
            // Message 10011 plays the tableau card in the slot given as data onto the waste.
            play.dispatcher.sendMessageWithData(10011, 0, null);
            driver.settle();
            // 144 is 100 × 1.2 × 1.2, the level and streak bonuses multiplied; the 600 is added
            // for clearing peak slot 0.
            assertEquals(144 + 600, play.scoreCounter.getValue());
            assertEquals("Peak bonus 600", play.titleLabel.getText());
            assertTrue(play.titleLabel.isVisible());

            // The level bonus stops at maxLevelBonus: level 10 gives 50 %, not 90 %.
            play.levelCounter.setValue(10);
            play.consecutiveMoves = 0;
            PlayJobsTest.rank(tableau.getCard(18), KING);
            PlayJobsTest.rank(play.selectedCard, ACE);
            play.scoreCounter.setValue(0);
            // Slot 18 is not a peak and there is no streak, so only card points count: 100 × 1.5 =
            // 150.
            play.dispatcher.sendMessageWithData(10011, 18, null);
            driver.settle();
            assertEquals(150, play.scoreCounter.getValue());

            // The redeal penalty grows by redealPenaltyStep and stops at maxRedealPenalty.
            play.scoreCounter.setValue(1000);
            play.redealCount = 10;
            // Message 10013 redeals. After 10 earlier redeals the penalty has reached its cap, and
            // 300 of 1000 is taken.
            play.dispatcher.sendMessage(10013);
            driver.settle();
            assertEquals(700, play.scoreCounter.getValue());

            // The 28th card played clears the level.
            driver.stepUntil(() -> driver.state() == 2 && play.inputEnabled, 100);
            // 27 cards are already counted, so this play makes 28.
            play.foundedCount = 27;
            PlayJobsTest.rank(play.selectedCard, FIVE);
            PlayJobsTest.rank(tableau.getCard(19), SIX);
            play.dispatcher.sendMessageWithData(10011, 19, null);
            driver.stepUntil(() -> driver.state() == 3, 100);
            assertTrue(play.messageLabel.getText().startsWith("Level complete! Time bonus "));

            // Levels past the table keep its last time.
            play.dispatcher.clearActions();
            play.levelCounter.setValue(7);
            // Message 10001 starts the next level, raising 7 to 8; level 8 gets 80000 ms.
            play.dispatcher.sendMessage(10001);
            driver.step(2);
            assertEquals(8, play.levelCounter.getValue());
            assertEquals(80000, play.gameClock.limit);
        } finally {
            driver.close();
        }
    }

    @Test
    public void sequenceWaitsForRunningActionsAndClearActionsDropsThem() throws Exception {
        GameDriver driver = new GameDriver().openToPlay();
        try {
            EventSender sender = driver.play().dispatcher;
            // A node that stays in the sequence for three onEnter calls, then marks itself for
            // removal.
            GameNode slow = new GameNode() {
                int frames = 3;

                public void onEnter() {
                    if (--frames == 0) {
                        setPendingRemoval(true);
                    }
                }
            };
            sender.playAction(slow);
            // Message 10012 with a value sets the state the driver reports, which shows when the
            // message ran.
            sender.sendMessageWithValue(10012, 42);
            driver.step(2);
            // Still 2, because the message waits behind the slow action.
            assertEquals(2, driver.state());
            driver.step(3);
            assertEquals(42, driver.state());
            // The action and the message queued here are dropped together by clearActions, so the
            // state stays 42 and no child is left.
            sender.queueAction(new GameNode());
            sender.sendMessageWithValue(10012, 43);
            sender.clearActions();
            driver.step(3);
            assertEquals(42, driver.state());
            assertEquals(0, sender.childCount());
        } finally {
            driver.close();
        }
    }

    /**
     * Logs each listener call by name, so the order of clock events can be compared as one string.
     */
    static class Clock implements ClockListener {
        final List<String> calls = new ArrayList<String>();

        public void onClockChanged(AnimationTimer timer) {
            calls.add("changed");
        }

        public void onTimeUp(AnimationTimer timer) {
            calls.add("up");
        }

        public void onClockTick(AnimationTimer timer) {
            calls.add("tick");
        }
    }

    @Test
    public void clockReportsTimeUpOnceAndStopsAndResumes() throws Exception {
        Clock listener = new Clock();
        AnimationTimer clock = new AnimationTimer(listener);
        clock.setTickInterval(60000L);
        // A long limit, so the real time between two lines can't move the share read.
        clock.setLimit(1000000);
        clock.setElapsed(0L);
        clock.start();
        // start sets the clock up without running it; getTime is the share of the limit left, 1.0
        // here.
        assertFalse("start leaves the count to resume", clock.isRunning());
        assertEquals(1.0, clock.getTime(), 0.0);
        clock.resume();
        clock.setRemaining(250000);
        // 250000 of 1000000 left is 0.25; the tolerance covers real time passing between lines.
        assertEquals(0.25, clock.getTime(), 0.01);
        clock.tick();
        clock.stop();
        assertFalse(clock.isRunning());
        // Read while stopped; 20 ms of sleep must leave it unchanged.
        long left = clock.getRemaining();
        Thread.sleep(20);
        assertEquals("a stopped clock keeps its time", left, clock.getRemaining());
        clock.tick();
        clock.resume();
        clock.setRemaining(0);
        // Two ticks at zero time left produce a single up, and the clock keeps running.
        clock.tick();
        clock.tick();
        assertTrue("running until stopped", clock.isRunning());
        assertEquals(0.0, clock.getTime(), 0.0);
        // The log fixes the exact order: changed three times, one tick, and the one up at the end.
        assertEquals("[changed, changed, tick, changed, up]", listener.calls.toString());
    }

    /**
     * Writes body as the en_US settings file in a temporary directory and loads it through
     * GameData from a file URL. The path prefix, language, country and look are passed as shown.
     */
    private static GameData read(String body) throws Exception {
        Path dir = Files.createTempDirectory("props");
        Files.createDirectories(dir.resolve("properties"));
        Files.write(dir.resolve("properties/pharaohssolitaire_en_US.uprop"), body.getBytes(StandardCharsets.US_ASCII));
        return new GameData(dir.toUri().toURL(), "properties/", "en", "US", "NORMAL");
    }

    /**
     * The opening attributes match the language, country and look that read() passes; one test
     * edits them to force a mismatch.
     */
    private static final String HEAD = "<?xml version=\"1.0\"?>\n<Properties version=\"1.0\" "
        + "xsi:noNamespaceSchemaLocation=\"http://www.games.example/xml/clientproperties.xsd\" "
        + "language=\"en\" country=\"US\" lookandfeel=\"NORMAL\">\n";

    /**
     * fail throws AssertionError, which is not an Exception, so a body that reads without error
     * still fails. Otherwise only the start of the message is compared.
     */
    private static void assertFails(String body, String message) {
        try {
            read(body);
            fail("read " + body);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    @Test
    public void settingsFileIsTypedCheckedAndEscaped() throws Exception {
        // One entry of each kind: escapes in text, a hex integer marked with #, a point, an empty
        // string, an integer array and an image.
        GameData data = read(HEAD + "<!-- a comment -->\n<String id=\"a\">x &lt;&#32;y</String>\n"
            + "<Integer id=\"n\">#10</Integer><Point id=\"p\">3, 4</Point><String id=\"e\"></String>\n"
            + "<ArrayInteger id=\"t\">1,2</ArrayInteger><Image id=\"i\">images/x.png</Image></Properties>");
        // &lt; becomes < and &#32; a space.
        assertEquals("x < y", data.getString("a"));
        // #10 is read as hex, giving 16.
        assertEquals(16, data.getInteger("n"));
        assertEquals(new java.awt.Point(3, 4), data.getPoint("p"));
        assertEquals("", data.getString("e"));
        assertEquals(2, data.getIntegerArray("t")[1]);
        // Image entries are listed through musicNames, and their file is read through musicFile.
        assertEquals("i", data.musicNames().nextElement());
        assertEquals("images/x.png", data.musicFile("i"));
        try {
            // Each getter checks the entry's type: asking for the Integer n as a String is
            // rejected as an invalid ID.
            data.getString("n");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Invalid ID: n", e.getMessage());
        }
        try {
            data.getString("missing");
            fail();
        } catch (RuntimeException e) {
            assertEquals("ID not found: missing", e.getMessage());
        }
        // Each broken file is rejected with a message that starts as given. The cases are: no
        // header, wrong language, a mismatched closing tag, a missing id, an unknown escape, a
        // missing closing Properties tag and an unknown tag.
        assertFails("<Properties>", "File isn't a xml file");
        assertFails(HEAD.replace("language=\"en\"", "language=\"de\""), "Invalid language: de");
        assertFails(HEAD + "<String id=\"a\">x</Integer></Properties>", "Tag not closed: String");
        assertFails(HEAD + "<String>x</String></Properties>", "Invalid ID");
        assertFails(HEAD + "<String id=\"a\">&bad;</String></Properties>", "Illegal escape character: bad");
        assertFails(HEAD + "<String id=\"a\">x</String>", "Bad end of file");
        assertFails(HEAD + "<Thing id=\"a\">x</Thing></Properties>", "Unexpected token");
    }

    @Test
    public void markupReaderSplitsTagsAttributesAndText() throws Exception {
        // The leading comment is skipped. readElement returns a whole tag, then the text between
        // tags, then the closing tag.
        MarkupReader reader = new MarkupReader(new ByteArrayInputStream(
            "<!-- skip --><Sound id=\"s\" x=\"1\">a b</Sound>".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("<Sound id=\"s\" x=\"1\">", reader.readElement());
        assertEquals("Sound", reader.getTagName());
        assertEquals("s", reader.getAttribute("id"));
        assertEquals("1", reader.getAttribute("x"));
        assertEquals("a b", reader.readElement());
        assertEquals("</Sound>", reader.readElement());
        // isClosing refers to the last element read.
        assertTrue(reader.isClosing());
    }

    @Test
    public void queueFindsItemsOnlyUnderTheirOwnKind() {
        // Loaders are kept per kind, so a music loader is found only by findMusicLoader.
        ActionQueue queue = new ActionQueue();
        // load is overridden to return true, so this loader does not open the named file.
        queue.register(new MusicLoader("plain", "none.png", null) {
            public boolean load() {
                return true;
            }
        });
        assertEquals(null, queue.findSoundLoader("plain"));
        assertTrue(queue.findMusicLoader("plain") != null);
        assertEquals(null, queue.findEffectPlayer("plain"));
    }

    @Test
    public void imageSetsUpAConsumerThatRegistersBeforeProduction() {
        List<String> calls = new ArrayList<String>();
        // The proxy records each ImageConsumer method name and returns null. The ternary only
        // makes the lambda an expression that yields null.
        ImageConsumer consumer = (ImageConsumer) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ImageConsumer.class }, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        PixelImage image = new PixelImage(4, 3);
        image.addConsumer(consumer);
        // The consumer is added first and production started after; setDimensions must be the
        // first call it receives.
        image.startProduction(consumer);
        assertEquals("setDimensions", calls.get(0));
    }
}
