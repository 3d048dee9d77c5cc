package com.belriza.game.mirrormagic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/// <summary>
/// Queues up user events for later processing.
/// </summary>
public class EventQueue implements KeyListener, MouseListener, MouseMotionListener, FocusListener, ActionHandler, EventSource {
    // Target for mouse input
    public MouseListener mouseTarget;
    // Target for key input
    public KeyListener keyTarget;
    // Target for mouse motion
    public MouseMotionListener motionTarget;
    // Target for focus input
    public FocusListener focusTarget;
    // Target for action input
    public ActionHandler actionTarget;
    // Target for custom event input
    public ValueHandler eventSink;

    // The queue with actual events
    public Vector events;
    // List with pressed keys
    public IntList pressedKeys;

    // Indicates if the queue is enabled or not
    public boolean enabled;

    // Indicates if the mouse position is tracked
    public boolean trackPosition;
    // Current x position of the mouse
    public int mouseX = 0;
    // Current y position of the mouse
    public int mouseY = 0;

    // Indicates if pressed keys are trakced
    public boolean trackKeys;

    // Indicates if the number of clicks are limited
    public boolean limitClicks;
    // Maximum number of mouse clicks that are allowed
    public int maxClicks;
    // Current number of mouse clicks
    public int clickCount;

    // Internal counter
    public int counter;

    // Indicates if we are dispatching or not
    public boolean dispatching = false;

    // Creates a new EventQueue
    public EventQueue() {
        // Defaults: queueing on, no key or position tracking, and the click limit off with
        // maxClicks at 1.
        this.events = new Vector();
        this.pressedKeys = new IntList();
        this.enabled = true;
        this.counter = 0;
        this.trackKeys = false;
        this.trackPosition = false;
        this.limitClicks = false;
        this.maxClicks = 1;
        this.clickCount = 0;
    }

    /**
     * The tags 1000000 to 1000014 record the event kind; dispatchEvents maps each one back to the
     * matching target method.
     */
    public void focusGained(FocusEvent e) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000010, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The focus event.
    /// </param>
    public void focusLost(FocusEvent e) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000011, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The actual key event.
    /// </param>
    public void keyPressed(KeyEvent e) {
        // With trackKeys on, an auto-repeated press of a held key is queued only once, until
        // keyReleased removes it. The key is recorded even while disabled, so a press made then
        // still suppresses later presses until release.
        if(this.trackKeys) {
            int key = e.getKeyCode();
            // Get indexof in pressed keys
            int index = this.pressedKeys.indexOf(key);
            // Check if it was found
            if(index == -1) {
                // Store the key
                pressedKeys.push(key);
                // Check if we still need to add it.
                if(this.enabled) {
                    this.events.addElement(new TaggedValue(1000001, e));
                }
            }
        } else {
            if(this.enabled) {
                this.events.addElement(new TaggedValue(1000001, e));
            }
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The actual key event.
    /// </param>
    public void keyReleased(KeyEvent e) {
        // The key leaves pressedKeys even while disabled, so the list keeps following the physical
        // keys.
        if(this.trackKeys) {
            int key = e.getKeyCode();
            // Get indexof in pressed keys
            int index = this.pressedKeys.indexOf(key);
            // Check if it was found
            if(index != -1) {
                // Remove the key
                this.pressedKeys.removeAt(index);
            }
        }
        // Releases are queued whenever the queue is enabled, even for keys that were never
        // recorded as pressed.
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000002, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The actual key event.
    /// </param>
    public void keyTyped(KeyEvent e) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000000, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseClicked(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            // Clicks, presses and releases share one counter, which dispatchEvents resets. With
            // limitClicks and maxClicks 1, a press, release and click give counts 1, 2 and 3, and
            // only the press is queued. The counter grows even when no limit is set.
            this.clickCount++;
            if(this.limitClicks && this.clickCount > this.maxClicks) {
                return;
            }
            this.events.addElement(new TaggedValue(1000003, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseDragged(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000008, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseEntered(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000007, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseExited(MouseEvent e) {
        // Unlike the other mouse handlers, the exit position is stored even when trackPosition is
        // off.
        this.mouseX = e.getX();
        this.mouseY = e.getY();
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000006, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseMoved(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000009, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mousePressed(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            this.clickCount++;
            if(this.limitClicks && this.clickCount > this.maxClicks) {
                return;
            }
            this.events.addElement(new TaggedValue(1000004, e));
        }
    }

    /// <summary>
    /// Event is queue is disabled event is not queued, user interaction
    /// will be ignored.
    /// </summary>
    /// <param name="e">
    /// The mouse event.
    /// </param>
    public void mouseReleased(MouseEvent e) {
        if(this.trackPosition) {
            this.mouseX = e.getX();
            this.mouseY = e.getY();
        }
        if(this.enabled) {
            this.clickCount++;
            if(this.limitClicks && this.clickCount > this.maxClicks) {
                return;
            }
            this.events.addElement(new TaggedValue(1000005, e));
        }
    }

    /// <summary>
    /// Dispatches the current list of queued events (only once per event).
    /// </summary>
    /// <returns>
    /// The number of events that was dispatched.
    /// </returns>
    public int dispatchEvents() {
        // The dispatching flag stops re-entry: a handler that calls dispatchEvents gets 0, and the
        // outer loop keeps draining. Events added during dispatch are handled in the same call, in
        // first-in order, because the size is checked on each pass.
        TaggedValue e;
        // Check if we are dispatching
        if(this.dispatching) {
            return 0;
        }
        // Set dispatching flag
        this.dispatching = true;
        // Store the number of events copied to the target
        int processed = 0;
        // Reset clicks
        this.clickCount = 0;
        // Continue while there are events left
        while(this.events.size() > 0) {
            // Increment the count
            processed++;
            // Get the next event
            e = (TaggedValue) this.events.elementAt(0);
            // Remove the event
            this.events.removeElementAt(0);
            // Actual type code
            switch(e.tag) {
            // The casts rely on each tag being produced only by the enqueue method for that event
            // type.
            case 1000000:
                if(this.keyTarget != null) {
                    this.keyTarget.keyTyped((KeyEvent) e.value);
                }
                break;
            case 1000001:
                if(this.keyTarget != null) {
                    this.keyTarget.keyPressed((KeyEvent) e.value);
                }
                break;
            case 1000002:
                if(this.keyTarget != null) {
                    this.keyTarget.keyReleased((KeyEvent) e.value);
                }
                break;
            case 1000003:
                if(this.mouseTarget != null) {
                    this.mouseTarget.mouseClicked((MouseEvent) e.value);
                }
                break;
            case 1000004:
                if(this.mouseTarget != null) {
                    this.mouseTarget.mousePressed((MouseEvent) e.value);
                }
                break;
            case 1000005:
                if(this.mouseTarget != null) {
                    this.mouseTarget.mouseReleased((MouseEvent) e.value);
                }
                break;
            case 1000006:
                if(this.mouseTarget != null) {
                    this.mouseTarget.mouseExited((MouseEvent) e.value);
                }
                break;
            case 1000007:
                if(this.mouseTarget != null) {
                    this.mouseTarget.mouseEntered((MouseEvent) e.value);
                }
                break;
            case 1000008:
                if(this.motionTarget != null) {
                    this.motionTarget.mouseDragged((MouseEvent) e.value);
                }
                break;
            case 1000009:
                if(this.motionTarget != null) {
                    this.motionTarget.mouseMoved((MouseEvent) e.value);
                }
                break;
            case 1000010:
                if(this.focusTarget != null) {
                    this.focusTarget.focusGained((FocusEvent) e.value);
                }
                break;
            case 1000011:
                if(this.focusTarget != null) {
                    this.focusTarget.focusLost((FocusEvent) e.value);
                }
                break;
            // Action handling
            case 1000012:
                if(this.actionTarget != null) {
                    this.actionTarget.onFirstAction((ValueAnimator) e.value);
                }
                break;
            case 1000013:
                if(this.actionTarget != null) {
                    this.actionTarget.onSecondAction((ValueAnimator) e.value);
                }
                break;
            case 1000014:
                if(this.actionTarget != null) {
                    this.actionTarget.onThirdAction((ValueAnimator) e.value);
                }
                break;
            // Any other tag goes to eventSink as the whole TaggedValue; without a sink it is
            // dropped but still counted as processed.
            default:
                // Is there a custom event sink
                if(this.eventSink != null) {
                    // Handle the event
                    this.eventSink.handle(e);
                }
            }
        }
        // Done dispatching
        this.dispatching = false;
        // Return the number of copied evnets
        return processed;
    }

    /// <summary>
    /// Sets the listener that will handle the events.
    /// </summary>
    /// <param name="listener">
    /// The listener to extract handlers from.
    /// </param>
    public void setListener(Object listener) {
        // Reset all listeners
        this.mouseTarget = null;
        // All targets are cleared before any is assigned, so no target from a previous listener
        // survives. Passing null detaches everything.
        this.keyTarget = null;
        this.motionTarget = null;
        this.focusTarget = null;
        this.actionTarget = null;
        this.eventSink = null;
        // Set useful listeners
        if(listener instanceof MouseListener) {
            // Each interface is checked on its own, so one object can receive every kind of event.
            this.mouseTarget = (MouseListener) listener;
        }
        if(listener instanceof KeyListener) {
            this.keyTarget = (KeyListener) listener;
        }
        if(listener instanceof MouseMotionListener) {
            this.motionTarget = (MouseMotionListener) listener;
        }
        if(listener instanceof FocusListener) {
            this.focusTarget = (FocusListener) listener;
        }
        if(listener instanceof ActionHandler) {
            this.actionTarget = (ActionHandler) listener;
        }
        if(listener instanceof ValueHandler) {
            this.eventSink = (ValueHandler) listener;
        }
    }

    /**
     * Action callbacks are queued like input and reach actionTarget only at the next
     * dispatchEvents.
     */
    public void onFirstAction(ValueAnimator value) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000012, value));
        }
    }

    public void onSecondAction(ValueAnimator value) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000013, value));
        }
    }

    public void onThirdAction(ValueAnimator value) {
        if(this.enabled) {
            this.events.addElement(new TaggedValue(1000014, value));
        }
    }
}
