/*
 * Unit tests that run without the applet host. They cover the play state machine's event table and
 * the attribute, colour, font and rectangle parsing. They also cover the typed settings reader,
 * the loop's cap on catch-up steps, terrain per level, and the play session's clock and lives.
 * Several tests set static fields of GameLoader and GameSettings, which are shared with every
 * other test in the same JVM.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Rules the jobs rest on: the state table, settings and their parsing, terrain, play session. */
public class RulesTest {

    /**
     * Records each state reported through handleState, in order, so notifications can be counted
     * per listener.
     */
    static class Recorder implements StateListener {
        List<Integer> states = new ArrayList<Integer>();

        public void handleState(Message m) {
            states.add(m.getState());
        }
    }

    @Test
    public void stateTableIgnoresEventsWithoutAnEntryAndResetKeepsOnlyTheScene() {
        // setState takes an event number and moves by the table from the current state. From 0,
        // events 7 and 4 have no entry, so nothing changes and no listener hears. The sequence
        // then traces 0 to 2, 13, 12 and 3 on event 0, then 3 to 10 on event 1, 10 to 8 on event 3
        // and 8 to 9 on event 7: seven moves, seven notifications.
        Message machine = new Message();
        Recorder scene = new Recorder();
        Recorder sprite = new Recorder();
        machine.setListener(scene);
        machine.addListener(sprite);
        machine.setState(7);
        machine.setState(4);
        assertEquals("no entry, no change", 0, machine.getState());
        assertTrue(scene.states.isEmpty());
        int[] events = {0, 0, 0, 0, 1, 3, 7};
        int[] expected = {2, 13, 12, 3, 10, 8, 9};
        for (int i = 0; i < events.length; i++) {
            machine.setState(events[i]);
            assertEquals(expected[i], machine.getState());
        }
        assertEquals(7, sprite.states.size());
        // reset returns to state 0 and keeps the listener given to setListener but drops those
        // added with addListener. After one more event, the scene has 8 entries and the sprite
        // still has 7.
        machine.reset();
        assertEquals(0, machine.getState());
        machine.setState(0);
        assertEquals("the scene is still told", 8, scene.states.size());
        assertEquals("sprites of the last game are not", 7, sprite.states.size());
    }

    @Test
    public void levelCompleteHelpAndQuitPaths() {
        Message machine = new Message();
        int[][] paths = {
            {0, 0, 0, 0, 8, 0, 7, 0},   // play, level complete, message, next level, grid again
            {0, 0, 0, 0, 4, 0, 6, 7, 0}, // pause, help, back to play
            {0, 0, 0, 0, 5, 7},          // quit, leave
        };
        int[] ends = {2, 3, 9};
        for (int p = 0; p < paths.length; p++) {
            // Each path starts from a reset machine; four 0 events reach play (3) before each path
            // branches.
            machine.reset();
            for (int i = 0; i < paths[p].length; i++) machine.setState(paths[p][i]);
            assertEquals(ends[p], machine.getState());
        }
    }

    @Test
    public void parsingAttributesColoursFontsAndRectangles() {
        final List<String> seen = new ArrayList<String>();
        // The string is split on ';' and each part on '=', with surrounding spaces trimmed. The
        // empty part between ";;" produces no call, and the commas and '|' inside the font value
        // are kept as they are.
        LevelParser.parseAttributes(" x = 5 ; font=Dialog,bold|italic,18;;colorfg=#ff0000", new AttributeHandler() {
            public void setAttribute(String attr, String value) {
                seen.add(attr + "|" + value);
            }
        });
        assertEquals("[x|5, font|Dialog,bold|italic,18, colorfg|#ff0000]", seen.toString());
        // parseColor accepts six hex digits with or without '#', or three decimal components
        // separated by commas and spaces.
        assertEquals(new Color(255, 0, 0), LevelParser.parseColor("#ff0000"));
        assertEquals(new Color(0, 255, 0), LevelParser.parseColor("00ff00"));
        assertEquals(new Color(1, 2, 3), LevelParser.parseColor("1, 2, 3"));
        Font font = LevelParser.parseFont("Dialog,bold|italic,18");
        assertEquals(Font.BOLD | Font.ITALIC, font.getStyle());
        assertEquals(18, font.getSize());
        // A leading '#' marks hexadecimal, so "#10" is 16.
        assertEquals(16, LevelParser.parseInt("#10"));
        // Groups of x,y,width,height separated by ';', each group becoming one Rectangle in order.
        ObjectList rects = LevelParser.readRectangles("0,0,4,4; 1,2,3,4");
        assertEquals(2, rects.size());
        assertEquals(new Rectangle(1, 2, 3, 4), rects.get(1));

        // An unknown style name leaves the field at STYLE_SHADOW, while the other attributes in
        // the same string, such as width 80, still apply.
        TextBlock block = new TextBlock("a\nb", "alignh=center;style=nonsense;width=80");
        assertEquals("a bad value leaves the field", TextBlock.STYLE_SHADOW, block.style);
        assertEquals(80, block.bounds.width);
    }

    @Test
    public void settingsFileTypesAndABadFile() throws Exception {
        File dir = Files.createTempDirectory("pixelpanic").toFile();
        File file = new File(dir, "test.uprop");
        // Each element's tag names the value's type and its id attribute the key. So "#20" as an
        // Integer reads as 32, and "t" as a Boolean reads as true. An Image entry is listed by id
        // in imageIds.
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><Properties>"
            + "<Integer id=\"i\">#20</Integer><Boolean id=\"b\">t</Boolean><Point id=\"p\">3,4</Point>"
            + "<Rectangle id=\"r\">1,2,3,4</Rectangle><ArrayString id=\"s\">a,b;c</ArrayString>"
            + "<ArrayInteger id=\"n\">1, 2,3</ArrayInteger><Image id=\"img\">images/x.png</Image>"
            + "</Properties>").getBytes("UTF-8"));
        // The reader is given a base URL and a name, and finds test.uprop in the temporary
        // directory from the name "test".
        ConfigReader reader = new ConfigReader(dir.toURI().toURL(), "test");
        assertEquals(32, reader.getInt("i"));
        assertTrue(reader.getBoolean("b"));
        assertEquals(4, reader.getPoint("p").y);
        assertEquals(new Rectangle(1, 2, 3, 4), reader.getRectangle("r"));
        assertEquals(2, reader.getStringArray("s").length);
        assertEquals(3, reader.getIntArray("n")[2]);
        assertEquals("[img]", reader.imageIds.toString());
        try {
            reader.getInt("missing");
            fail("a missing id throws");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new ConfigReader(dir.toURI().toURL(), "absent");
            fail("a missing file throws");
        } catch (java.io.IOException expected) {
        }
        // The loader stops at the first value it cannot read, keeps the rest as they were and
        // throws, so the game does not start on a partial configuration.
        GameLoader.pauseKey = "keep";
        try {
            new GameLoader().loadResources(reader, new TaskQueue());
            fail("a missing setting throws");
        } catch (IllegalStateException expected) {
        }
        assertEquals("keep", GameLoader.pauseKey);
    }

    @Test
    public void aTickBacklogRunsAtMostMaxStepsInOnePass() {
        final int[] counts = new int[2];
        GameLoop loop = new GameLoop(50, 10) {
            public void step() {
                counts[0]++;
            }

            public void render() {
                if (counts[1]++ == 0) {
                    tickCount = 25;
                } else {
                    stop();
                }
            }
        };
        // run is called directly on the test thread with updateThread pointing at it, so the loop
        // runs here and the test returns once the second render stops it.
        loop.updateThread = Thread.currentThread();
        loop.run();
        // The first render sets a backlog of 25 ticks and the second stops the loop, so one pass
        // of steps runs between them. A count of 10 rather than 25 shows the pass is capped by the
        // second constructor argument.
        assertEquals(10, counts[0]);
    }

    @Test
    public void eachLevelHasNewTerrainThatFillsTheBoardAndGetsHarder() {
        // TerrainGenerator reads these static settings; no settings file is loaded in this test,
        // so they are set by hand.
        GameLoader.clipArea = new Rectangle(0, 0, 400, 400);
        GameLoader.accelFactor = 1.0; GameLoader.speedFactor = 0.1; GameLoader.friction = 2.0;
        GameLoader.scale = 4; GameLoader.volume = 1; GameLoader.alphaLevel = 8;
        GameLoader.bounceFactor = 0;
        TerrainGenerator terrain = new TerrainGenerator();
        terrain.advance();
        int segments = terrain.getSegmentCount();
        double speed = terrain.getSpeedA();
        int[][] first = terrain.profiles;
        // Profiles run from 0 to segments inclusive, one more than the segment count. Each starts
        // at 0 and rises strictly until a negative entry, which ends its used part.
        for (int i = 0; i <= segments; i++) {
            int[] profile = terrain.getProfile(i);
            assertEquals(0, profile[0]);
            for (int j = 1; j < profile.length && profile[j] >= 0; j++) {
                assertTrue("rows go down", profile[j] > profile[j - 1]);
            }
        }
        terrain.advance();
        assertTrue(first != terrain.profiles);
        assertEquals("one more column", segments + 1, terrain.getSegmentCount());
        assertTrue("faster enemies", terrain.getSpeedA() > speed);
        // Three more advances make five in all, and the fifth level must be spiky.
        for (int i = 0; i < 3; i++) terrain.advance();
        assertTrue("every fifth level has a bonus cell", terrain.isSpiky());
    }

    @Test
    public void playSessionCountsPlayTimeOnlyWhileRunning() throws Exception {
        GameSettings.startTime = 100;
        // retryCount 3 leaves the started session reporting 2 lives.
        GameSettings.retryCount = 3;
        PlaySession session = new PlaySession();
        assertEquals(PlaySession.STATE_NEW, session.getState());
        session.start();
        session.pause();
        int left = session.getTimeLeft();
        // The sleep is longer than a second, and the time left must not change while the session
        // is paused.
        Thread.sleep(1100);
        assertEquals("paused time is not counted", left, session.getTimeLeft());
        session.resume();
        assertEquals(PlaySession.STATE_RUNNING, session.getState());
        session.stop();
        session.resume();
        assertEquals("a stopped session stays stopped", PlaySession.STATE_STOPPED, session.getState());
        assertEquals(2, session.getLives());
        session.saveProgress(new ClampedValue(70), new ClampedValue(3));
        assertEquals(70, session.savedScore);
        assertFalse(session.savedLevel != 3);
        GameSettings.startTime = 0;
    }
}
