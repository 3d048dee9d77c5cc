package com.belriza.game.mirrormagic;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import stubs.AppletHost;

/**
 * Opens the game from its page through the browser stand-in, waits for loading and the sounds,
 * then stops the game's own ticker and waits for its thread, so a test steps the ticks itself.
 */
class GameDriver {
    final AppletHost host;
    final MirrorMagicApplet applet;

    GameDriver(String page) throws Exception {
        host = AppletHost.open(new File("target/classes/" + page));
        applet = (MirrorMagicApplet) host.applet;
        long end = System.currentTimeMillis() + 20000;
        while (!(applet.__gameEngine != null && applet.__gameEngine.isFinished()
                && field(applet.__eventQueue, "worker") == null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("game did not load");
            }
            Thread.sleep(20);
        }
        while (applet.getCurrentScreen() == null) {
            Thread.sleep(5);
        }
        Thread render = ((TickThread) applet.getCurrentScreen()).renderThread;
        applet.getCurrentScreen().shutdown();
        render.join(20000);
        while (!(scene() instanceof ViewFactory)) {
            tick(1);
        }
    }

    GameDriver() throws Exception {
        this("MirrorMagic.html");
    }

    /** Runs ticks of the game, each followed by a frame. */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            applet.onEnter(applet.getCurrentScreen());
            applet.onExit(applet.getCurrentScreen());
        }
    }

    Scene scene() {
        return applet.getSceneManager().current();
    }

    /** Clicks the title's Play button and runs the play scene's fade-in. */
    GameScreen play() throws Exception {
        click(320, 340);
        tick(3);
        PlayScene s = (PlayScene) scene();
        tick(GameConstants.FADE_STEPS + 3);
        return (GameScreen) field(s, "controller");
    }

    /** Plays past the welcome dialog until the first level is on the board. */
    GameScreen playLevel() throws Exception {
        GameScreen game = play();
        key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        until(game, 2);
        return game;
    }

    void mouse(int id, int x, int y, int modifiers) {
        applet.dispatchEvent(new MouseEvent(applet, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    void click(int x, int y) {
        mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, InputEvent.BUTTON1_MASK);
        tick(1);
    }

    void key(int code, char c) {
        applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
        if (c != KeyEvent.CHAR_UNDEFINED) {
            applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, c));
        }
        applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
        tick(1);
    }

    /** A masked integer of the game screen, such as its score or level. */
    static int value(GameScreen game, String name) throws Exception {
        return ((SeededRandom2) field(game, name)).computeKey();
    }

    static SplitTile board(GameScreen game) throws Exception {
        return (SplitTile) field(game, "board");
    }

    /** Clicks the first difference not found yet, on the second half. */
    void findOne(GameScreen game) throws Exception {
        SplitTile board = board(game);
        java.awt.Rectangle r = (java.awt.Rectangle) board.getFreeRects().get(0);
        click(board.getSecondHalf().x + r.x + 2, board.getSecondHalf().y + r.y + 2);
    }

    /** Runs ticks until the game is in the state, letting the level loader work meanwhile. */
    void until(GameScreen game, int state) throws Exception {
        for (int i = 0; i < 2000 && game.getState() != state; i++) {
            tick(1);
            Thread.sleep(game.getState() == 11 ? 5 : 0);
        }
        if (game.getState() != state) {
            throw new AssertionError("state " + game.getState() + " instead of " + state);
        }
    }

    /** Writes a copy of the page with more parameters and returns its name. */
    static String pageWith(String name, String params) throws Exception {
        File page = new File("target/classes/MirrorMagic.html");
        String text = new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8");
        java.nio.file.Files.write(new File("target/classes/" + name).toPath(),
                text.replace("</applet>", params + "</applet>").getBytes("UTF-8"));
        return name;
    }

    static Object field(Object o, String name) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    void close() {
        host.close();
    }
}
