/*
 * Base for the play-through tests. Before each test it opens the game's page in the applet host
 * and waits for the loader thread to show the first scene. It then stops the game and joins both
 * loop threads, so only the test drives game.tick(). Input helpers call the listeners registered
 * on the applet directly, then tick once so the play scene can take the event from its queue. Read
 * helpers reach private fields of the play scene and board by reflection through field; they cast
 * the current scene to PlayScene, so startGame must come first.
 */
package com.belriza.game.pixelpanic;

import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;

/**
 * Opens the game from its page in the browser stand-in, stops its loop and steps the game's own
 * tick instead; input goes to the listeners the game registered on the applet, and one tick lets
 * the play scene take it from its event queue.
 */
public abstract class GameFixture {
    protected stubs.AppletHost host;
    protected PixelPanic game;

    @Before
    public void openPage() throws Exception {
        // These settings are static, so a mute or debug switch left by an earlier test would
        // otherwise carry into this page.
        GameSettings.muted = false;
        GameSettings.debugMode = false;
        host = stubs.AppletHost.open(new File("target/classes/pixelpanic.html"));
        game = (PixelPanic) host.applet;
        // The loader thread shows the first scene, then starts the loop; stopping it before that
        // start ends would leave the loop running beside the test.
        ((Thread) field(game, "loader")).join(20000);
        assertTrue("the game reached its first scene", game.getSceneManager().getCurrentScene() != null);
        // The thread references are taken before stop and joined after it, so the test goes on
        // only once neither loop thread ticks beside it. A join that times out after 20 seconds
        // returns without any error.
        GameLoop loop = (GameLoop) field(game, "loop");
        Thread update = loop.updateThread;
        Thread ticker = loop.tickThread;
        game.stop();
        update.join(20000);
        ticker.join(20000);
    }

    @After
    public void closePage() {
        host.close();
    }

    /**
     * Runs the game's own tick on the test thread; a count of zero or less runs none.
     */
    protected void tick(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    /**
     * Checks the condition before each tick, so a condition already true runs no tick. Example:
     * with maxTicks 400 and a scene that switches on the 120th tick, 120 ticks run. If the limit
     * is reached first, the final assert fails with what as its message.
     */
    protected void tickUntil(String what, BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) {
            game.tick();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    protected Scene scene() {
        return game.getSceneManager().getCurrentScene();
    }

    protected PlayScene play() {
        // Throws ClassCastException while the title is still the current scene.
        return (PlayScene) game.getSceneManager().getCurrentScene();
    }

    protected Message states() {
        return (Message) field(play(), "stateMachine");
    }

    protected PlayField board() {
        return (PlayField) field(play(), "board");
    }

    protected PixelPlayer player() {
        return board().getCursor();
    }

    protected int state() {
        return states().getState();
    }

    protected int counter(String name) {
        // Returns the counter's ensurePoints value rather than its displayed text, which can lag
        // behind while it counts up.
        return ((CountLabel) field(play(), name)).ensurePoints();
    }

    protected String text(String name) {
        return ((TextBlock) field(play(), name)).getText();
    }

    /** From the title into play (state 3), the way a player starts. */
    protected void startGame() {
        // Space on the title starts the game. The three waits then cover the scene switch, the
        // state machine reaching play (3) and the player sprite's fade in.
        pressKey(KeyEvent.VK_SPACE, ' ');
        tickUntil("the play scene starts", () -> scene() instanceof PlayScene, 400);
        tickUntil("play begins", () -> state() == 3, 1500);
        tickUntil("the player has faded in", () -> player().getState() == Sprite2.STATE_VISIBLE, 100);
    }

    protected void pressKey(int code, char c) {
        // Each listener gets the press, then a typed event unless the character is CHAR_UNDEFINED;
        // arrow keys pass CHAR_UNDEFINED and so send no typed event.
        for (KeyListener l : game.getKeyListeners()) {
            l.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, c));
            if (c != KeyEvent.CHAR_UNDEFINED) {
                l.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        }
        game.tick();
    }

    protected void releaseKey(int code) {
        for (KeyListener l : game.getKeyListeners()) {
            l.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
        game.tick();
    }

    protected void typeKey(char c) {
        // The key code is derived from the character, and the call takes two ticks: one after the
        // press, one after the release.
        pressKey(KeyEvent.getExtendedKeyCodeForChar(c), c);
        releaseKey(KeyEvent.getExtendedKeyCodeForChar(c));
    }

    protected void click(int buttonMask) {
        // A single press at the fixed point 100,100 with the given button mask as modifiers. No
        // release or click event follows.
        MouseEvent e = new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, buttonMask, 100, 100, 1, false);
        for (MouseListener l : game.getMouseListeners()) {
            l.mousePressed(e);
        }
        game.tick();
    }

    protected void loseFocus() {
        for (FocusListener l : game.getFocusListeners()) {
            l.focusLost(new FocusEvent(game, FocusEvent.FOCUS_LOST));
        }
        game.tick();
    }

    /** Takes every enemy off the board's paths (hidden enemies neither move nor collide). */
    protected void hideEnemies() {
        // Each enemy is cast to PixelEnemy; the board's list itself is kept, so the count of
        // enemies stays the same.
        ObjectList enemies = board().getEnemies();
        for (int i = 0; i < enemies.size(); i++) {
            ((PixelEnemy) enemies.get(i)).setState(Sprite2.STATE_HIDDEN);
        }
    }

    static Object field(Object owner, String name) {
        // Walks from the object's class up through its superclasses and reads the first field
        // declared with the name, so private fields of a superclass are found. A name found
        // nowhere throws IllegalArgumentException; a field that cannot be read throws
        // IllegalStateException.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Passed to click as the event's modifiers: button 1 for the left button, button 3 for the
     * right.
     */
    static final int LEFT_BUTTON = InputEvent.BUTTON1_MASK;
    static final int RIGHT_BUTTON = InputEvent.BUTTON3_MASK;
}
