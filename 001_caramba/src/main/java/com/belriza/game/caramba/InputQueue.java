/*
 * Buffers AWT keyboard, mouse, focus and gesture callbacks as GameEvent objects in a first-in,
 * first-out Vector and replays them later, when dispatchEvents is called, to the listener
 * interfaces of the object given to setTarget. Each receiving method appends an event tagged with
 * a numeric type code, but only while enabled is true. dispatchEvents maps each code back to the
 * matching listener method and sends unmatched codes to the GameEventListener handler. Optional
 * key tracking drops repeated presses of a held key, and optional click limiting caps the mouse
 * button events queued between two dispatches.
 */
package com.belriza.game.caramba;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class InputQueue
        implements KeyListener, MouseListener, MouseMotionListener, FocusListener, 
        GestureListener, ListenerMarker {

    /**
     * When true, keyState records which key codes are held, so auto-repeated keyPressed calls for
     * a key already down are not queued again.
     */
    public boolean keyTracking;
    /**
     * When true, most mouse handlers copy the event's coordinates into lastX and lastY before
     * queuing it.
     */
    public boolean positionTracking;
    /**
     * Pending GameEvent objects in arrival order; receiving methods append at the end and
     * dispatchEvents removes from index 0.
     */
    public Vector queue;
    /**
     * Receives any queued event whose type code dispatchEvents does not match to one of the
     * specific target fields below.
     */
    public GameEventListener handler;
    /**
     * Each target field is null unless setTarget was given an object implementing that interface;
     * a null target makes dispatchEvents drop events of that kind.
     */
    public KeyListener keyTarget;
    public MouseListener mouseTarget;
    public FocusListener focusTarget;
    public GestureListener gameTarget;
    public MouseMotionListener motionTarget;
    /**
     * When true, mouse press, release and click events beyond clickLimit in one dispatch cycle are
     * discarded instead of queued.
     */
    public boolean limitClicks;
    public int clickLimit;
    /**
     * Counts mousePressed, mouseReleased and mouseClicked calls since the last dispatchEvents,
     * discarded ones included; with clickLimit 1, a press then a release in the same cycle give
     * counts 1 and 2, so only the press is queued.
     */
    public int clickCount;
    public int lastX = 0;
    public int lastY = 0;
    /**
     * When false, no receiving method adds to the queue, though key state and position tracking
     * still update.
     */
    public boolean enabled;
    public int eventIndex;
    /**
     * Set while dispatchEvents drains the queue, so a call made from inside a target returns at
     * once instead of nesting.
     */
    public boolean dispatching = false;
    /**
     * Key codes currently held, kept only while keyTracking is on; each code appears at most once
     * because keyPressed adds only when indexOf returns -1.
     */
    public IntList keyState;

    public InputQueue() {
        queue = new Vector();
        keyState = new IntList();
        enabled = true;
        eventIndex = 0;
        keyTracking = false;
        positionTracking = false;
        limitClicks = false;
        clickLimit = 1;
        clickCount = 0;
    }

    public void focusGained(FocusEvent fe) {
        if (enabled) {
            queue.addElement(new GameEvent(1000010, fe));
        }
    }

    public void focusLost(FocusEvent fe) {
        if (enabled) {
            queue.addElement(new GameEvent(1000011, fe));
        }
    }

    public void keyPressed(KeyEvent e) {
        if (keyTracking) {
            // only queue the first press of a held key
            int code = e.getKeyCode();
            int idx = keyState.indexOf(code);
            if (idx == -1) {
                // The code is recorded even when disabled, so a key pressed while disabled and
                // still held after re-enabling produces no press event until it has been released.
                keyState.add(code);
                if (enabled) {
                    queue.addElement(new GameEvent(1000001, e));
                }
            }
        } else {
            if (enabled) {
                queue.addElement(new GameEvent(1000001, e));
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        if (keyTracking) {
            int code = e.getKeyCode();
            int idx = keyState.indexOf(code);
            // Removal happens whether or not the queue is enabled, so the next press of this key
            // counts as new.
            if (idx != -1) {
                keyState.removeAt(idx);
            }
        }
        if (enabled) {
            queue.addElement(new GameEvent(1000002, e));
        }
    }

    public void keyTyped(KeyEvent e) {
        if (enabled) {
            queue.addElement(new GameEvent(1000000, e));
        }
    }

    public void mouseClicked(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            // The counter is raised before the limit test, so discarded events also use up the
            // allowance; press, release and click share this one counter.
            clickCount++;
            if (limitClicks) {
                if (clickCount > clickLimit) {
                    return;
                }
            }
            queue.addElement(new GameEvent(1000003, e));
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            queue.addElement(new GameEvent(1000008, e));
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            queue.addElement(new GameEvent(1000007, e));
        }
    }

    public void mouseExited(MouseEvent e) {
        lastX = e.getX();
        lastY = e.getY();
        if (enabled) {
            queue.addElement(new GameEvent(1000006, e));
        }
    }

    public void mouseMoved(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            queue.addElement(new GameEvent(1000009, e));
        }
    }

    public void mousePressed(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            // This is the same counter as mouseClicked and mouseReleased, and only dispatchEvents
            // resets it, so the limit applies per dispatch cycle.
            clickCount++;
            if (limitClicks) {
                if (clickCount > clickLimit) {
                    return;
                }
            }
            queue.addElement(new GameEvent(1000004, e));
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (positionTracking) {
            lastX = e.getX();
            lastY = e.getY();
        }
        if (enabled) {
            clickCount++;
            if (limitClicks) {
                if (clickCount > clickLimit) {
                    return;
                }
            }
            queue.addElement(new GameEvent(1000005, e));
        }
    }

    /**
     * Delivers all queued events to the current targets and returns how many were handled.
     */
    public int dispatchEvents() {
        // A target that calls dispatchEvents while handling an event gets 0, and the outer loop
        // keeps draining.
        if (dispatching) {
            return 0;
        }
        dispatching = true;
        int nevents = 0;
        // Resetting here opens a fresh click allowance for the events that arrive before the next
        // dispatch.
        clickCount = 0;
        // The loop tests size on each pass rather than taking a snapshot, so events queued by a
        // target during dispatch are delivered in this same call.
        while (queue.size() > 0) {
            // Events whose target is null are counted too, so the return value is the number of
            // events removed, not the number delivered.
            nevents ++;
            GameEvent gev = (GameEvent) queue.elementAt(0);
            queue.removeElementAt(0);
            // Each case casts the payload to the event class that the matching receiving method
            // stored, since the type code fixes which method created the event.
            switch (gev.type) {
                case 1000000:
                    if (keyTarget != null) {
                        keyTarget.keyTyped((KeyEvent) gev.payload);
                    }
                    break;
                case 1000001:
                    if (keyTarget != null) {
                        keyTarget.keyPressed((KeyEvent) gev.payload);
                    }
                    break;
                case 1000002:
                    if (keyTarget != null) {
                        keyTarget.keyReleased((KeyEvent) gev.payload);
                    }
                    break;
                case 1000003:
                    if (mouseTarget != null) {
                        mouseTarget.mouseClicked((MouseEvent) gev.payload);
                    }
                    break;
                case 1000004:
                    if (mouseTarget != null) {
                        mouseTarget.mousePressed((MouseEvent) gev.payload);
                    }
                    break;
                case 1000005:
                    if (mouseTarget != null) {
                        mouseTarget.mouseReleased((MouseEvent) gev.payload);
                    }
                    break;
                case 1000006:
                    if (mouseTarget != null) {
                        mouseTarget.mouseExited((MouseEvent) gev.payload);
                    }
                    break;
                case 1000007:
                    if (mouseTarget != null) {
                        mouseTarget.mouseEntered((MouseEvent) gev.payload);
                    }
                    break;
                case 1000008:
                    if (motionTarget != null) {
                        motionTarget.mouseDragged((MouseEvent) gev.payload);
                    }
                    break;
                case 1000009:
                    if (motionTarget != null) {
                        motionTarget.mouseMoved((MouseEvent) gev.payload);
                    }
                    break;
                case 1000010:
                    if (focusTarget != null) {
                        focusTarget.focusGained((FocusEvent) gev.payload);
                    }
                    break;
                case 1000011:
                    if (focusTarget != null) {
                        focusTarget.focusLost((FocusEvent) gev.payload);
                    }
                    break;
                case 1000012:
                    if (gameTarget != null) {
                        gameTarget.onGestureBegin((PointerEvent) gev.payload);
                    }
                    break;
                case 1000013:
                    if (gameTarget != null) {
                        gameTarget.onGestureUpdate((PointerEvent) gev.payload);
                    }
                    break;
                case 1000014:
                    if (gameTarget != null) {
                        gameTarget.onGestureEnd((PointerEvent) gev.payload);
                    }
                    break;
                // Any type code not listed above is passed, as the whole GameEvent, to handler
                // when one is set.
                default:
                    if (handler != null) {
                        handler.handle(gev);
                    }
                    break;
            }
        }
        dispatching = false;
        return nevents;
    }

    /**
     * Clears every target first so that no target from a previous object remains, then assigns the
     * object to each field whose interface it implements. One object can fill several fields, and
     * null fills none because instanceof is false for null.
     */
    public void setTarget(Object target) {
        mouseTarget = null;
        keyTarget = null;
        motionTarget = null;
        focusTarget = null;
        gameTarget = null;
        handler = null;

        if (target instanceof MouseListener) {
            mouseTarget = (MouseListener) target;
        }
        if (target instanceof KeyListener) {
            keyTarget = (KeyListener) target;
        }
        if (target instanceof MouseMotionListener) {
            motionTarget = (MouseMotionListener) target;
        }
        if (target instanceof FocusListener) {
            focusTarget = (FocusListener) target;
        }
        if (target instanceof GestureListener) {
            gameTarget = (GestureListener) target;
        }
        if (target instanceof GameEventListener) {
            handler = (GameEventListener) target;
        }
    }

    /**
     * Gesture callbacks are queued like the AWT ones and reach gameTarget only through
     * dispatchEvents.
     */
    public void onGestureBegin(PointerEvent ev) {
        if (enabled) {
            queue.addElement(new GameEvent(1000012, ev));
        }
    }

    public void onGestureUpdate(PointerEvent ev) {
        if (enabled) {
            queue.addElement(new GameEvent(1000013, ev));
        }
    }

    public void onGestureEnd(PointerEvent ev) {
        if (enabled) {
            queue.addElement(new GameEvent(1000014, ev));
        }
    }
}
