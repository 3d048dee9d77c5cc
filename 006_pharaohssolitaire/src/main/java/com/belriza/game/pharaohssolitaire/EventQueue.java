/*
 * Collects AWT key, mouse and focus callbacks and timer notifications as Message objects in a
 * first-in, first-out vector, then replays them to one registered target object when
 * dispatchEvents is called. The callbacks only enqueue, and only while enabled is true, so game
 * code handles input at the point where it calls dispatchEvents. setListener chooses which of that
 * object's listener interfaces receive the replay. Message kinds 1000000 to 1000014 map to
 * specific callbacks, and any other kind goes to a MessageListener. Optional filters suppress
 * repeated key presses, record the last pointer position and cap mouse button messages per
 * dispatch cycle.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class EventQueue implements KeyListener, MouseListener, MouseMotionListener, FocusListener, ClockListener, Lifecycle {
    public int mode;
    /**
     * Pending Message objects, appended at the end by the callbacks and taken from index 0 by
     * dispatchEvents, so events replay in arrival order.
     */
    public Vector events;
    /**
     * When false, callbacks drop their events instead of queuing them; key tracking and position
     * tracking still run.
     */
    public boolean enabled;
    public KeyListener keyListener;
    public MouseListener mouseListener;
    public MouseMotionListener mouseMotionListener;
    public FocusListener focusListener;
    public ClockListener clockListener;
    /**
     * Target for any message whose kind falls outside 1000000 to 1000014; setListener fills it
     * when the object is a MessageListener.
     */
    public MessageListener mouseListenerSet;
    /**
     * Last pointer coordinates, updated only when trackPosition is set, except in mouseExited,
     * which always updates them.
     */
    public int lastX = 0;
    public int lastY = 0;
    /**
     * Guards against nested dispatch: a listener that calls dispatchEvents during replay gets 0
     * back while the outer loop keeps draining.
     */
    public boolean dispatching = false;
    /**
     * Key codes currently held down; with trackKeys on, a repeated keyPressed for a code already
     * listed queues nothing until that key is released.
     */
    public IntList heldKeys;
    public boolean trackKeys;
    public boolean trackPosition;
    /**
     * With limitClicks on, at most maxClicks press, release and click messages in total are queued
     * between two dispatch cycles; clickCount counts them and is reset at the start of each
     * dispatch.
     */
    public boolean limitClicks;
    public int maxClicks;
    public int clickCount;

    public EventQueue() {
        events = new Vector();
        heldKeys = new IntList();
        enabled = true;
        mode = 0;
        trackKeys = false;
        trackPosition = false;
        limitClicks = false;
        maxClicks = 1;
        clickCount = 0;
    }

    // Focus events

    public void focusGained(FocusEvent event) {
        if (enabled) {
            Message message = new Message(1000010, event);
            events.addElement(message);
        }
    }

    public void focusLost(FocusEvent event) {
        if (enabled) {
            Message message = new Message(1000011, event);
            events.addElement(message);
        }
    }

    // Key events

    public void keyPressed(KeyEvent event) {
        // A key is recorded as held even while enabled is false, so a later enabled press of that
        // key is swallowed until its release.
        if (trackKeys) {
            int keyCode = event.getKeyCode();
            if (heldKeys.indexOf(keyCode) == -1) {
                heldKeys.add(keyCode);
                if (enabled) {
                    Message message = new Message(1000001, event);
                    events.addElement(message);
                }
            }
        } else {
            if (enabled) {
                Message message = new Message(1000001, event);
                events.addElement(message);
            }
        }

    }

    public void keyReleased(KeyEvent event) {
        if (trackKeys) {
            int keyCode = event.getKeyCode();
            // The key is removed before the release is queued, so the next press of the same key
            // is queued again.
            int index = heldKeys.indexOf(keyCode);
            if (index != -1) {
                heldKeys.removeAt(index);
            }
        }

        if (enabled) {
            Message message = new Message(1000002, event);
            events.addElement(message);
        }
    }

    public void keyTyped(KeyEvent event) {
        if (enabled) {
            Message message = new Message(1000000, event);
            events.addElement(message);
        }
    }

    // Mouse events

    public void mouseClicked(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            clickCount++;
            // Example with limitClicks on and maxClicks 2: a press makes the count 1 and a release
            // makes it 2, and both are queued; the following click makes it 3 and is dropped.
            if (!limitClicks || clickCount <= maxClicks) {
                Message message = new Message(1000003, event);
                events.addElement(message);
            }
        }
    }

    public void mouseDragged(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            Message message = new Message(1000008, event);
            events.addElement(message);
        }
    }

    public void mouseEntered(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            Message message = new Message(1000007, event);
            events.addElement(message);
        }
    }

    public void mouseExited(MouseEvent event) {
        // Unlike the other mouse callbacks, this one records the exit position whether or not
        // trackPosition is set.
        lastX = event.getX();
        lastY = event.getY();

        if (enabled) {
            Message message = new Message(1000006, event);
            events.addElement(message);
        }
    }

    public void mouseMoved(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            Message message = new Message(1000009, event);
            events.addElement(message);
        }
    }

    public void mousePressed(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            clickCount++;
            if (!limitClicks || clickCount <= maxClicks) {
                Message message = new Message(1000004, event);
                events.addElement(message);
            }
        }
    }

    public void mouseReleased(MouseEvent event) {
        if (trackPosition) {
            lastX = event.getX();
            lastY = event.getY();
        }

        if (enabled) {
            clickCount++;
            if (!limitClicks || clickCount <= maxClicks) {
                Message message = new Message(1000005, event);
                events.addElement(message);
            }
        }
    }

    // Event dispatch

    public int dispatchEvents() {
        // Returns 0 during dispatch, so a listener that calls back in starts no nested loop;
        // events it queues are still handled, because the outer loop runs until the vector is
        // empty.
        if (dispatching) {
            return 0;
        }

        dispatching = true;
        int count = 0;
        // Starts a new click allowance for this cycle; clicks queued while the loop below runs
        // count against it too.
        clickCount = 0;

        // Each event is removed before its listener runs, so anything a listener queues goes
        // behind the remaining events and is drained in this same call. The returned count
        // includes messages whose listener field is null.
        while (events.size() > 0) {
            count++;

            Message message = (Message) events.elementAt(0);

            events.removeElementAt(0);

            // The kind selects both the callback and the cast applied to payload; when the
            // matching listener field is null, the message is dropped.
            switch (message.kind) {
                case 1000000:
                    if (keyListener != null) {
                        keyListener.keyTyped((KeyEvent) message.payload);
                    }
                    break;
                case 1000001:
                    if (keyListener != null) {
                        keyListener.keyPressed((KeyEvent) message.payload);
                    }
                    break;
                case 1000002:
                    if (keyListener != null) {
                        keyListener.keyReleased((KeyEvent) message.payload);
                    }
                    break;
                case 1000003:
                    if (mouseListener != null) {
                        mouseListener.mouseClicked((MouseEvent) message.payload);
                    }
                    break;
                case 1000004:
                    if (mouseListener != null) {
                        mouseListener.mousePressed((MouseEvent) message.payload);
                    }
                    break;
                case 1000005:
                    if (mouseListener != null) {
                        mouseListener.mouseReleased((MouseEvent) message.payload);
                    }
                    break;
                case 1000006:
                    if (mouseListener != null) {
                        mouseListener.mouseExited((MouseEvent) message.payload);
                    }
                    break;
                case 1000007:
                    if (mouseListener != null) {
                        mouseListener.mouseEntered((MouseEvent) message.payload);
                    }
                    break;
                case 1000008:
                    if (mouseMotionListener != null) {
                        mouseMotionListener.mouseDragged((MouseEvent) message.payload);
                    }
                    break;
                case 1000009:
                    if (mouseMotionListener != null) {
                        mouseMotionListener.mouseMoved((MouseEvent) message.payload);
                    }
                    break;
                case 1000010:
                    if (focusListener != null) {
                        focusListener.focusGained((FocusEvent) message.payload);
                    }
                    break;
                case 1000011:
                    if (focusListener != null) {
                        focusListener.focusLost((FocusEvent) message.payload);
                    }
                    break;
                case 1000012:
                    if (clockListener != null) {
                        clockListener.onClockChanged((AnimationTimer) message.payload);
                    }
                    break;
                case 1000013:
                    if (clockListener != null) {
                        clockListener.onTimeUp((AnimationTimer) message.payload);
                    }
                    break;
                case 1000014:
                    if (clockListener != null) {
                        clockListener.onClockTick((AnimationTimer) message.payload);
                    }
                    break;
                default:
                    if (mouseListenerSet != null) {
                        mouseListenerSet.onMessage(message);
                    }
                    break;
            }
        }

        dispatching = false;

        return count;
    }

    // Accessors

    public void setMaxClicks(int maxClicks) {
        this.maxClicks = maxClicks;
    }

    public void setLimitClicks(boolean limitClicks) {
        this.limitClicks = limitClicks;
    }

    /**
     * All six targets are cleared first, so switching to an object that implements fewer
     * interfaces leaves none of the previous object's callbacks active; one object can fill
     * several targets at once.
     */
    public void setListener(Object object) {
        mouseListener = null;
        keyListener = null;
        mouseMotionListener = null;
        focusListener = null;
        clockListener = null;
        mouseListenerSet = null;

        if (object instanceof MouseListener) {
            mouseListener = (MouseListener) object;
        }
        
        if (object instanceof KeyListener) {
            keyListener = (KeyListener) object;
        }
        
        if (object instanceof MouseMotionListener) {
            mouseMotionListener = (MouseMotionListener) object;
        }
        
        if (object instanceof FocusListener) {
            focusListener = (FocusListener) object;
        }
        
        if (object instanceof ClockListener) {
            clockListener = (ClockListener) object;
        }
        
        if (object instanceof MessageListener) {
            mouseListenerSet = (MessageListener) object;
        }
        
    }

    public void setTrackKeys(boolean toggle) {
        trackKeys = toggle;
    }

    public void setTrackPosition(boolean toggle) {
        trackPosition = toggle;
    }

    // Event handlers for ClockListener

    public void onClockChanged(AnimationTimer timer) {
        // Timer notifications go through the same queue with the AnimationTimer as payload, so
        // they reach the clock listener in order with input events.
        if (enabled) {
            events.addElement(new Message(1000012, timer));
        }
    }

    public void onTimeUp(AnimationTimer timer) {
        if (enabled) {
            events.addElement(new Message(1000013, timer));
        }
    }

    public void onClockTick(AnimationTimer timer) {
        if (enabled) {
            events.addElement(new Message(1000014, timer));
        }
    }
}
