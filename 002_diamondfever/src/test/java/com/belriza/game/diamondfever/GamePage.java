package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import stubs.AppletHost;

/**
 * Opens the game's page in the browser stand-in, waits for the load, stops the game loop's
 * threads and then steps the loop by hand. Input goes to the listeners the game registered with
 * the applet, as AWT would deliver it.
 */
public class GamePage {
    public static final File PAGE = new File("target/classes/DiamondFever.html");
    public AppletHost host;
    public DiamondFever applet;

    public static GamePage open() throws Exception {
        return open(PAGE);
    }

    public static GamePage open(File page) throws Exception {
        GamePage game = new GamePage();
        game.host = AppletHost.open(page);
        game.applet = (DiamondFever) game.host.applet;
        return game;
    }

    /** Waits until the game scene is shown, then takes over the loop. */
    public GamePage loaded() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (applet.renderer == null || applet.getScreenManager().getActiveItem() != applet.renderer) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not load");
            }
            Thread.sleep(20);
        }
        Field field = GameState.class.getDeclaredField("loopThread");
        field.setAccessible(true);
        Thread loop = (Thread) field.get(applet.getCurrentState());
        applet.getCurrentState().close();
        // the loop ends after its current pass; wait for that instead of a fixed time
        if (loop != null) {
            loop.join(20000);
        }
        return this;
    }

    public GameController controller() {
        return applet.controller;
    }

    public GemBoard board() {
        return applet.controller.getBoard();
    }

    public int state() {
        return applet.controller.getState();
    }

    /** Runs n updates of the game loop. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            applet.getCurrentState().tick();
        }
    }

    /** Ticks until the state is reached; fails after max ticks. */
    public int tickUntil(int state, int max) {
        for (int i = 0; i < max; i++) {
            if (state() == state) {
                return i;
            }
            tick(1);
        }
        throw new AssertionError("state " + state + " not reached, state is " + state());
    }

    /** Starts a round and plays until the first piece falls. */
    public GamePage playing() {
        tickUntil(3, 200);
        return this;
    }

    public void keyDown(int code, char c) {
        KeyEvent event = new KeyEvent(applet, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c);
        KeyListener[] listeners = applet.getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].keyPressed(event);
        }
        if (c != KeyEvent.CHAR_UNDEFINED) {
            KeyEvent typed = new KeyEvent(applet, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].keyTyped(typed);
            }
        }
    }

    public void keyUp(int code, char c) {
        KeyEvent event = new KeyEvent(applet, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c);
        KeyListener[] listeners = applet.getKeyListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].keyReleased(event);
        }
    }

    public void key(int code, char c) {
        keyDown(code, c);
        keyUp(code, c);
    }

    public void click(int x, int y) {
        MouseEvent event = new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false);
        MouseListener[] listeners = applet.getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].mousePressed(event);
        }
    }

    public void loseFocus() {
        FocusEvent event = new FocusEvent(applet, FocusEvent.FOCUS_LOST);
        FocusListener[] listeners = applet.getFocusListeners();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].focusLost(event);
        }
    }

    /** Paints the applet as the loop's render step does and returns the frame. */
    public BufferedImage frame() {
        applet.paint(applet.getGraphics());
        BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.drawImage(applet.backBufferImage, 0, 0, null);
        g.dispose();
        return image;
    }

    public int pixel(int x, int y) {
        return frame().getRGB(x, y) & 0xFFFFFF;
    }

    /** Lands the active piece at once. */
    public void dropPiece() {
        FallingPiece piece = board().getActivePiece();
        piece.startFastFall();
        for (int i = 0; i < 200 && !piece.landed; i++) {
            tick(1);
        }
    }

    public void close() {
        host.close();
    }
}
