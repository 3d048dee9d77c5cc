/*
 * Checks the building blocks the game rests on, each in isolation. These are the typed settings
 * files, failures at start-up, level loading and area finding, typed level attributes, bitmap
 * fonts and wrapping, chained sprite effects, the scene order, tile buffers and the small parsers.
 * The settings tests write a single .uprop file into a new temporary directory and read it through
 * GameData. The start-up tests open changed copies of the page through AppletHost and watch its
 * log of browser calls. Level tests load files from target/classes through a bare applet with its
 * own stub.
 */
package com.belriza.game.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

import stubs.AppletHost;

/**
 * The rules the jobs rest on: settings, levels, fonts, effects, scenes and the start checks.
 */
public class RulesTest {
    /**
     * XML declaration and the start of the Properties tag; settings() adds the language, country
     * and look-and-feel attributes and closes the tag.
     */
    private static final String HEAD = "<?xml version=\"1.0\"?>\n<Properties version=\"1.0\" "
            + "xsi:noNamespaceSchemaLocation=\"http://www.games.example/xml/clientproperties.xsd\" ";

    /**
     * Always names the file en_US_NORMAL.uprop and asks GameData for en, US and NORMAL. The
     * language written inside the file can differ, which lets a test check for refusal. Parse
     * errors surface as exceptions from the GameData constructor.
     */
    private static GameData settings(String language, String body) throws Exception {
        File dir = Files.createTempDirectory("mm").toFile();
        new File(dir, "properties").mkdir();
        Files.write(new File(dir, "properties/en_US_NORMAL.uprop").toPath(), (HEAD + "language=\"" + language
                + "\" country=\"US\" lookandfeel=\"NORMAL\">" + body + "</Properties>").getBytes("UTF-8"));
        return new GameData(dir.toURI().toURL(), "properties/", "en", "US", "NORMAL");
    }

    @Test
    public void settingsAreTypedByTheirElement() throws Exception {
        // Each element type reads its text differently: Integer takes "#10" as 16, Color takes an
        // r,g,b list, String turns \n and &amp; into a newline and &, ArrayString splits on |, and
        // Rectangle's fourth number is the height.
        GameData data = settings("en", "<Integer id=\"a\">#10</Integer><Color id=\"c\">10,20,30</Color>"
                + "<String id=\"s\">one\\ntwo &amp; three</String><ArrayString id=\"l\">x|y</ArrayString>"
                + "<Rectangle id=\"r\">1,2,3,4</Rectangle><Sound id=\"FOUND\">sounds/f.wav</Sound>"
                + "<Pixels id=\"P\">images/p.png</Pixels>");
        assertEquals(16, data.getInt("a"));
        assertEquals(new Color(10, 20, 30), data.getColor("c"));
        assertEquals("one\ntwo & three", data.getString("s"));
        assertEquals("y", data.getStringArray("l")[1]);
        assertEquals(4, data.getRectangle("r").height);
        // Sound and Pixels elements register their ids under their own name lists; with no image
        // elements, imageNames is empty, and an unknown id fails with __errIdNotFound followed by
        // the id.
        assertEquals("FOUND", data.soundNames().nextElement());
        assertEquals("images/p.png", data.getPixels((String) data.pixelNames().nextElement()));
        assertFalse(data.imageNames().hasMoreElements());
        try {
            data.getString("missing");
            fail();
        } catch (Exception e) {
            assertEquals(XmlStrings.__errIdNotFound + "missing", e.getMessage());
        }
    }

    @Test
    public void aBadSettingsFileIsRefused() throws Exception {
        // Three refusals: a language attribute (de) that differs from the one asked for (en), an
        // element without an id, and a file that ends inside an element.
        try {
            settings("de", "");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith(XmlStrings.__errLanguage));
        }
        try {
            settings("en", "<String>no id</String>");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith(XmlStrings.__errInvalidId));
        }
        try {
            settings("en", "<String id=\"x\">open");
            fail();
        } catch (Exception e) {
            assertEquals(XmlStrings.__errBadEndOfFile, e.getMessage());
        }
    }

    @Test
    public void missingSettingsShowTheErrorPageAndStopTheGame() throws Exception {
        // With language xx the settings cannot be found, so the applet opens the error page
        // without a target and never sets its game data. The loop waits up to 20 s for that first
        // browser call.
        AppletHost host = AppletHost.open(new File("target/classes/"
                + GameDriver.pageWith("MirrorMagicBad.html", "<param name=\"language\" value=\"xx\">")));
        try {
            for (int i = 0; i < 1000 && host.log.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals("showDocument http://localhost:8123/mirrormagic/error.html", host.log.get(0));
            assertNull(((MirrorMagicApplet) host.applet).getGameData());
        } finally {
            host.close();
        }
    }

    @Test
    public void theMayStartCheckRefusesWithoutItsServer() throws Exception {
        // checkMayStart with no server to ask: the applet stops itself and opens the
        // already-started page in _self. The 200 ms sleep shows that no engine or scene appears
        // afterwards.
        AppletHost host = AppletHost.open(new File("target/classes/"
                + GameDriver.pageWith("MirrorMagicCheck.html", "<param name=\"checkMayStart\" value=\"true\">")));
        try {
            MirrorMagicApplet applet = (MirrorMagicApplet) host.applet;
            for (int i = 0; i < 1000 && host.log.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertTrue(applet.__stopped);
            assertEquals("showDocument http://localhost:8123/mirrormagic/alreadystarted.html _self", host.log.get(0));
            Thread.sleep(200);
            assertNull(applet.__gameEngine);
            assertNull(applet.getSceneManager().current());
        } finally {
            host.close();
        }
    }

    @Test
    public void aTimedJumpAndTheKeepAliveShowTheirPages() throws Exception {
        // After loading, jumpTime makes the applet open jump.html in _top, resolved against the
        // page's file: base. sendKeepAlive then opens the keepalive URL with a numeric time in the
        // keepalive target.
        AppletHost host = AppletHost.open(new File("target/classes/" + GameDriver.pageWith("MirrorMagicJump.html",
                "<param name=\"jumpURL\" value=\"jump.html\"><param name=\"jumpTarget\" value=\"_top\">"
                + "<param name=\"jumpTime\" value=\"1\">")));
        try {
            MirrorMagicApplet applet = (MirrorMagicApplet) host.applet;
            for (int i = 0; i < 1000 && !(applet.__gameEngine != null && applet.__gameEngine.isFinished()); i++) {
                Thread.sleep(20);
            }
            assertTrue(host.log.toString(), host.log.get(0).matches("showDocument file:.*/jump.html _top"));
            applet.sendKeepAlive();
            String last = host.log.get(host.log.size() - 1);
            assertTrue(last, last.matches("showDocument http:/mirrormagic/keepalive\\?time=\\d+ keepalive"));
        } finally {
            host.close();
        }
    }

    /**
     * A plain Applet whose stub gives target/classes as both code and document base, no parameters
     * and no applet context, so LevelSet and Level can load files without a host.
     */
    private static Applet applet() throws Exception {
        final URL base = new File("target/classes/").toURI().toURL();
        Applet a = new Applet();
        a.setStub(new java.applet.AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String n) { return null; }
            public java.applet.AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        return a;
    }

    @Test
    public void levelsAreReadAndTheirAreasFound() throws Exception {
        // levels.xml holds two levels. The second has orientation 1 and loads to ST_READY with 6
        // areas, and the first area is 40 by 30 at (20, 15) with a white pixel inside it at (30,
        // 25).
        LevelSet set = new LevelSet();
        assertTrue(set.load(applet(), "levels", "levels.xml"));
        assertEquals(2, set.levelCount());
        Level level = new Level(set.levelAt(1));
        assertEquals(1, level.orientation);
        assertTrue(level.reload(applet()));
        assertEquals(LevelInfo.ST_READY, level.status);
        assertEquals(6, level.getAreaCount());
        assertEquals(new java.awt.Rectangle(20, 15, 40, 30), level.getArea(0));
        assertEquals(0xffffff, level.areasImage.getPixel(30, 25) & 0xffffff);

        // A level whose width does not match its image is refused and stays ST_LOADING.
        Level wrong = new Level(set.levelAt(0));
        wrong.width = 999;
        assertFalse(wrong.reload(applet()));
        assertEquals(LevelInfo.ST_LOADING, wrong.status);

        // Three rings are drawn: one plain, one with a lone white pixel in its middle, and one
        // with a white pixel against its inner left edge. findAreas reports two areas, the first
        // without and the second with an interior.
        Level shapes = new Level();
        shapes.areasImage = new PixelBuffer(60, 40);
        ring(shapes.areasImage, 2, 2, 20, 20);
        ring(shapes.areasImage, 30, 2, 20, 20);
        shapes.areasImage.setPixel(40, 12, 0xffffff);
        ring(shapes.areasImage, 2, 25, 12, 12);
        shapes.areasImage.setPixel(3, 30, 0xffffff);
        assertTrue(shapes.findAreas(false));
        assertEquals(2, shapes.getAreaCount());
        assertFalse(((Area) shapes.getArea(0)).hasInterior);
        assertTrue(((Area) shapes.getArea(1)).hasInterior);
    }

    @Test
    public void aLevelWhoseAreasDifferFromItsSetupIsRefused() throws Exception {
        LevelSet set = new LevelSet();
        assertTrue(set.load(applet(), "levels", "levels.xml"));
        Level level = new Level(set.levelAt(1));
        // The setup expects 5 areas while the image has 6, so reload refuses the level.
        level.areaCount = 5;
        assertFalse(level.reload(applet()));
    }

    @Test
    public void whiteNextToTheInnerRingMakesAnInterior() {
        // A white pixel inside a single ring marks that ring's area as having an interior.
        Level level = new Level();
        level.areasImage = new PixelBuffer(20, 20);
        ring(level.areasImage, 2, 2, 14, 14);
        level.areasImage.setPixel(13, 8, 0xffffff);
        assertTrue(level.findAreas(false));
        assertTrue(((Area) level.getArea(0)).hasInterior);
    }

    /**
     * Draws a one-pixel white outline of w by h with its corner at (x, y), corners included;
     * ring(b, 2, 2, 14, 14) covers columns and rows 2 to 15.
     */
    private static void ring(PixelBuffer b, int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++) {
            b.setPixel(i, y, 0xffffff);
            b.setPixel(i, y + h - 1, 0xffffff);
        }
        for (int j = y; j < y + h; j++) {
            b.setPixel(x, j, 0xffffff);
            b.setPixel(x + w - 1, j, 0xffffff);
        }
    }

    @Test
    public void levelAttributesAreTyped() {
        // Attribute text is typed on parsing: 10 reads as an int, 1.5 as a DoubleValue, true as a
        // BooleanValue, and other text stays a string.
        ConfigNode root = ConfigNode.parse(new StringReader("<l><level name=\"a\" width=\"10\" scale=\"1.5\" ok=\"true\"/></l>"), true);
        ConfigNode level = (ConfigNode) root.enumerateChildren("level").nextElement();
        assertEquals(10, level.getAttribute("width").asInt());
        assertTrue(level.getAttribute("scale") instanceof DoubleValue);
        assertTrue(level.getAttribute("ok") instanceof BooleanValue);
        assertEquals("a", level.getAttribute("name").asString());
    }

    @Test
    public void fontsAreCutAtTheirMarkers() {
        // A 20 by 6 black sheet with white blocks at columns 2–4 and 7–11 in rows 0–4 and a white
        // marker pixel at (0, 5). The font cuts 'a' as 3 wide and 'b' as 5, with a glyph height of
        // 5.
        PixelBuffer sheet = new PixelBuffer(20, 6);
        ImageOps.fill(sheet, 0xff000000);
        ImageOps.fillRect(sheet, 2, 0, 3, 5, 0xffffffff);
        ImageOps.fillRect(sheet, 7, 0, 5, 5, 0xffffffff);
        sheet.setPixel(0, 5, 0xffffffff);
        BitmapFont font = new BitmapFont(sheet, "ab");
        assertEquals(3, font.charWidth('a'));
        assertEquals(5, font.charWidth('b'));
        assertEquals(5, font.getGlyphHeight());
        // Each character adds its width plus one spacing pixel, and the space measures 3 here: 3+1
        // for a, 3+1 for the space, 5+1 for b, 14 in all.
        assertEquals(3 + 1 + 3 + 1 + 5 + 1, font.stringWidth("a b"));
        PixelBuffer out = new PixelBuffer(10, 5);
        // Drawing b solid at (0, 0) paints its 5 by 5 block opaque in the given color, so (4, 4)
        // is colored while (6, 0), outside the glyph, stays 0.
        font.drawStringSolid(out, 0, 0, "b", 0x123456);
        assertEquals(0xff123456, out.getPixel(4, 4));
        assertEquals(0, out.getPixel(6, 0));
    }

    /**
     * The timeout makes a wrap that never moves on fail instead of hanging; with a width of 2,
     * narrower than either glyph, each character gets a line of its own.
     */
    @Test(timeout = 5000)
    public void aLabelNarrowerThanAGlyphWrapsOneCharacterALine() {
        PixelBuffer sheet = new PixelBuffer(20, 6);
        ImageOps.fill(sheet, 0xff000000);
        ImageOps.fillRect(sheet, 2, 0, 3, 5, 0xffffffff);
        ImageOps.fillRect(sheet, 7, 0, 5, 5, 0xffffffff);
        sheet.setPixel(0, 5, 0xffffffff);
        TextLabel label = new TextLabel(new DisplaySettings(new TileGrid(100, 100)), new BitmapFont(sheet, "ab"), "ab", 0, 0, 2, 20);
        StringList lines = label.wrapByChar("ab", new java.awt.Rectangle(0, 0, 2, 20));
        assertEquals(2, lines.size());
        assertEquals("b", lines.get(1));
    }

    @Test
    public void blockingEffectsHoldBackTheOnesAfterThem() {
        // The delay holds back the fade, and the fade holds back the move. After two updates the
        // alpha is still 255 and the width 10; the third update gives alpha 127 and a size of 30
        // by 20 with x still 0. Five more updates finish the effects and remove the sprite from
        // the display.
        DisplaySettings display = new DisplaySettings(new TileGrid(100, 100));
        ButtonSprite sprite = new ButtonSprite(display, 0, 0, 10, 10);
        display.add(sprite);
        DelayEffect.create(sprite, 1, 2);
        FadeEffect.createAt(sprite, 255, 0, 0.5f, 4);
        MoveEffect.createFromCurrent(sprite, 30, 20, 1f, 1);
        display.update();
        assertEquals(255, sprite.getAlpha());
        assertFalse(sprite.isFinished());
        assertEquals(10, sprite.getWidth());
        display.update();
        assertEquals(255, sprite.getAlpha());
        display.update();
        assertEquals(127, sprite.getAlpha());
        assertEquals(30, sprite.getWidth());
        assertEquals(20, sprite.getHeight());
        assertEquals(0, sprite.getX());
        for (int i = 0; i < 5; i++) {
            display.update();
        }
        assertEquals(0, display.getSpriteCount());
        assertTrue(sprite.isRemoved());
    }

    @Test
    public void interludesInFrontGoBackToTheGame() {
        // pushFront puts the ad before the current game scene. Its showNextScene returns to the
        // game, and showMainScene goes to the first scene added.
        SceneManager manager = new SceneManager();
        Scene first = new Scene("first");
        Scene game = new Scene("game");
        Scene ad = new Scene("ad");
        manager.addScene(first);
        manager.addScene(game);
        manager.showNamed("game");
        assertFalse(manager.hasNextScene());
        manager.pushFront(ad);
        assertSame(ad, manager.current());
        assertTrue(ad.sceneManager.hasNextScene());
        ad.sceneManager.showNextScene();
        assertSame(game, manager.current());
        manager.showMainScene();
        assertSame(first, manager.current());
    }

    @Test
    public void tilesCopyTheirOwnRowsOfTheBuffer() {
        // Cells are 50 by 25, so buffer pixel (1, 30) falls in cell column 0, row 1 at local (1,
        // 5); redrawCell copies only that cell's part of the buffer.
        TileGrid grid = new TileGrid(100, 100, 50, 25);
        grid.getBuffer().setPixel(1, 30, 0xffabcdef);
        grid.redrawCell(0, 1);
        assertEquals(0xffabcdef, grid.cells[0][1].getBuffer().getPixel(1, 5));
    }

    @Test
    public void colorsNumbersAndListsParse() {
        // "#102030" and "0xff" are read as hex. The two flag settings of split give 4 and 2 pieces
        // of "a;;b;", and format's {0,number,#} writes 12345 without grouping.
        assertEquals(new Color(0x10, 0x20, 0x30), ColorParser.parseColor("#102030"));
        assertEquals(255, ColorParser.parseInt("0xff"));
        assertEquals(3, ColorParser.split("a;;b;", ";", false, true).size() - 1);
        assertEquals(2, ColorParser.split("a;;b;", ";", true, false).size());
        assertNotNull(GameUtils.format("/t?{0,number,#}", new Long(12345)));
        assertEquals("/t?12345", GameUtils.format("/t?{0,number,#}", new Long(12345)));
    }
}
