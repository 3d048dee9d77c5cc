/*
 * Runs the play screen. On enter it registers an InputQueue with the GameApplet as key and mouse
 * listener and makes itself that queue's target, so input is buffered and delivered inside update
 * rather than when AWT reports it. Each update drains the queue, updates the GameContext, then
 * steps a four-state machine: wait until the Canvas logic is ready, run the SquareWave overlay's
 * retreat, play until the logic reports state 12, then run the overlay's advance before showing
 * the next screen. Focus events skip the queue because the scene registers itself directly as
 * focus listener.
 */
package com.belriza.game.caramba;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class PlayScene extends Scene {

    // 0: waiting for the game, 1: fading in, 2: playing, 3: fading out
    private int state;
    private GameApplet canvas;
    private InputQueue inputHandler = new InputQueue();
    private SeededRandom clock = new SeededRandom(System.currentTimeMillis());
    private GameContext animators;
    private Canvas logic;
    private EditorSelection settings;
    private TileGrid context;
    private SquareWave splash;

    public PlayScene(GameApplet c, TileGrid ctx) {
        super("PlayScene");
        // canvas must be assigned before setUpGame runs, because setUpGame stores it in the
        // EditorSelection.
        canvas = c;
        context = ctx;
        setUpGame();
    }

    public void enter() {
        inputHandler.setTarget(this);
        canvas.addFocusListener(this);
        // The queue, not the scene, is registered for key and mouse input, so those events reach
        // this scene only when update calls dispatchEvents.
        canvas.addKeyListener(inputHandler);
        canvas.addMouseListener(inputHandler);
        canvas.addMouseMotionListener(inputHandler);
        if (logic != null) {
            logic.prepare();
        }
        splash = new SquareWave(GameConfig.transitionSource,
                canvas.getBounds().width,
                canvas.getBounds().height,
                GameConfig.transitionStyle);
        splash.setLayer(1);
        // A full overlay with state 0 keeps the game covered until the logic is ready and state 1
        // steps the overlay away.
        splash.fillFull();
        setOverlay(splash);
        setState(0);
    }

    public void exit() {
        canvas.removeFocusListener(this);
        canvas.removeKeyListener(inputHandler);
        canvas.removeMouseListener(inputHandler);
        canvas.removeMouseMotionListener(inputHandler);
        // A null target clears every target field, so any later dispatch drops the queued events.
        inputHandler.setTarget(null);
    }

    public void leaveScene() {
        canvas.getScreens().showNext();
    }

    public void onPause() {
    }

    /**
     * This comes straight from the canvas rather than through the queue, so the game pauses as
     * soon as focus is lost.
     */
    public void focusLost(FocusEvent e) {
        if (logic != null) {
            logic.pause();
        }
    }

    private void restartSplash() {
        splash = new SquareWave(GameConfig.transitionSource,
                canvas.getBounds().width,
                canvas.getBounds().height,
                GameConfig.transitionStyle);
        splash.setLayer(1);
        // Unlike enter, the new overlay is reset instead of filled, and the state jumps straight
        // to 3, where advance runs until leaveScene.
        splash.reset();
        setOverlay(splash);
        state = 3;
    }

    public void setUpGame() {
        animators = new GameContext(context);
        settings = new EditorSelection();
        settings.target = canvas;
        settings.x = GameConfig.selectionX;
        settings.y = GameConfig.selectionY;
        settings.index = GameConfig.selectionIndex;
        settings.type = GameConfig.selectionType;
        logic = new Canvas(settings, animators);
        animators.attach(logic);
    }

    public void keyPressed(KeyEvent e) {
        int kcode = e.getKeyCode();
        // F11 prints the frame rate in every build; the F1 to F5 keys below act only when
        // GameConfig.debug is set.
        if (kcode == KeyEvent.VK_F11) {
            System.out.println("fps: " + canvas.getCurrentScreen().getFrameRate());
        }

        if (GameConfig.debug) {
            if (kcode == KeyEvent.VK_F1) {
                canvas.setPaused(!canvas.isPaused());
                animators.setDirty(true);
            }
            // F1 has its own test, while F2 to F5 form one chain, so at most one of those four
            // runs per press.
            if (kcode == KeyEvent.VK_F2) {
                animators.setShowOutlines(!animators.isShowOutlines());
            } else if (kcode == KeyEvent.VK_F3) {
                animators.setShowGrid(!animators.isShowGrid());
            } else if (kcode == KeyEvent.VK_F4) {
                System.out.println(animators.getDebugInfo());
            } else if (kcode == KeyEvent.VK_F5) {
                System.out.println("Nr of animators: " + animators.getAnimatorCount());
            }
        }
        // Every key, including the function keys handled above, is still passed to the game logic.
        logic.handleKeyPressed(e);
    }

    public void keyTyped(KeyEvent e) {
        // Concatenating with an empty string gives a one-character string that can be compared
        // case-insensitively with the configured keys.
        String key = "" + e.getKeyChar();
        // The logic sees the typed key before the mute, menu and pause shortcuts are applied.
        logic.handleKeyTyped(e);
        if (key.equalsIgnoreCase(GameConfig.muteKey)) {
            // Mute is not toggled while the logic reports state 15, but the context is still
            // marked dirty.
            if (logic.getState() != 15) {
                canvas.setMuted(!canvas.isMuted());
            }
            animators.setDirty(true);
        } else if (key.equalsIgnoreCase(GameConfig.menuKey)) {
            logic.showMenu();

        } else if (key.equalsIgnoreCase(GameConfig.pauseKey)) {
            logic.pause();
        }
    }

    public void mouseDragged(MouseEvent e) {
        // getModifiers combines mouse buttons and keyboard modifiers, so only a drag with the
        // first button alone matches; a drag with Shift held gives a different value and is
        // ignored.
        switch (e.getModifiers()) {
            case InputEvent.BUTTON1_MASK:
                if (logic != null) {
                    logic.handleMouseDragged(e);
                }
                break;
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (logic != null) {
            logic.handleMouseMoved(e);
        }
    }

    public void mousePressed(MouseEvent e) {

        if (logic != null) {
            logic.handleMousePressed(e);
        }

    }

    public void mouseReleased(MouseEvent e) {
        if (logic != null) {
            logic.handleMouseReleased(e);
        }
    }

    public void update() {
        // Input is delivered first, so the logic reacts to it before the context updates in the
        // same tick.
        inputHandler.dispatchEvents();
        animators.update();
        switch (state) {
            case 0:
                // Readiness is checked again on each tick until the logic is ready; then the logic
                // is started.
                if (logic.isReady()) {
                    logic.begin();
                    setState(1);
                }
                break;
            case 1:
                splash.retreat();
                animators.setActive(true);
                // retreat runs on every tick of state 1, and play begins, with the logic switched
                // to mode 0, once stepOverlay(1) returns a negative value.
                if (stepOverlay(1) < 0) {
                    logic.setMode(0);
                    state = 2;
                }
                break;
            case 2:
                int status = logic.getState();
                if (status == 12) {
                    // Zero also counts here, unlike the tests for a negative value in states 1 and
                    // 3, before the closing overlay starts.
                    if (stepOverlay(1) <= 0) {
                        restartSplash();
                    }
                }
                break;
            case 3:
                splash.advance();
                // Once the overlay step goes negative, the applet's screen set is told to show its
                // next screen.
                if (stepOverlay(1) < 0) {
                    leaveScene();
                }
                break;
        }
    }

    public void render(Graphics gfx) {
        // In states 0 and 3 this method draws nothing from the game context.
        if (state == 1 || state == 2) {
            animators.render(gfx);
        }
    }

    /**
     * This sets the state directly, without the overlay changes that restartSplash makes.
     */
    public void setState(int newstate) {
        state = newstate;
    }
}
