/*
 * Buffers AWT key, mouse, focus and touch callbacks as Message2 objects and replays them later,
 * oldest first, when dispatch() is called, so handlers run inside dispatch() rather than inside
 * the callback. Each listener method wraps its event with one of the codes below and appends it to
 * queue, but only while enabled is set. dispatch() drains the queue from the front and switches on
 * the code to call whichever listener setListeners() stored. Any other code goes to the fallback
 * listener. Mouse-position tracking, key-repeat filtering and a per-cycle limit on mouse button
 * events are applied when events are queued, not when they are delivered.
 */
package com.belriza.game.pixelpanic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

// **********************************************************************
// An event queue that stores incoming events and hands them to the
// registered listeners when dispatch() is called.
// Message types without a matching listener interface are passed to the
// MessageListener.
public class EventQueue implements KeyListener, MouseListener, MouseMotionListener, FocusListener, TouchListener, EventSink {

	// task management
	public Vector queue;
	/**
	 * Set while dispatch() drains the queue; a nested call from inside a listener sees it and
	 * returns 0 instead of draining again.
	 */
	public boolean dispatching;
	// key tracking
	public boolean trackKeys;
	/**
	 * Key codes currently held down, kept only while trackKeys is on.
	 */
	public IntList keyTracker;
	// queue state
	public boolean enabled;
	public int ignoredCount;
	// mouse position tracking
	public boolean trackMousePosition;
	/**
	 * Last pointer position taken from incoming mouse events; see trackMousePosition.
	 */
	public int mouseX;
	public int mouseY;
	// limit the number of mouse button events queued per dispatch cycle
	public boolean limitMouseEvents;
	/**
	 * Most click, press and release events queued between two dispatch() calls while
	 * limitMouseEvents is set; the constructor sets it to 1.
	 */
	public int mouseEventLimit;
	/**
	 * Counts click, press and release callbacks since the last dispatch() started, including the
	 * ones dropped over the limit.
	 */
	public int mouseEventCount;
	// listeners the queued events are dispatched to
	public MouseListener mouseListener;
	public KeyListener keyListener;
	public MouseMotionListener mouseMotionListener;
	public FocusListener focusListener;
	public TouchListener touchListener;
	/**
	 * Consulted by dispatch() only for codes outside the event constants; when null, such messages
	 * are removed and dropped.
	 */
	public MessageListener fallbackListener;

	/**
	 * Clears all six slots, then stores the one object in every slot whose interface it
	 * implements, so a single handler can receive every kind of event. Passing null, or an object
	 * implementing none of them, leaves every slot empty, and dispatched messages are then
	 * discarded.
	 */
	public void setListeners(Object listener) {
		this.mouseListener = null;
		this.keyListener = null;
		this.mouseMotionListener = null;
		this.focusListener = null;
		this.touchListener = null;
		this.fallbackListener = null;
		if (listener instanceof MouseListener) {
			mouseListener = (MouseListener) listener;
		}
		if (listener instanceof KeyListener) {
			keyListener = (KeyListener) listener;
		}
		if (listener instanceof MouseMotionListener) {
			mouseMotionListener = (MouseMotionListener) listener;
		}
		if (listener instanceof FocusListener) {
			focusListener = (FocusListener) listener;
		}
		if (listener instanceof TouchListener) {
			touchListener = (TouchListener) listener;
		}
		if (listener instanceof MessageListener) {
			fallbackListener = (MessageListener) listener;
		}
	}

	/**
	 * Starts enabled, with mouse tracking, key tracking and mouse limiting all off.
	 */
	public EventQueue() {
		queue = new Vector();
		dispatching = false;
		keyTracker = new IntList();
		mouseX = 0;
		mouseY = 0;
		trackMousePosition = false;
		enabled = true;
		ignoredCount = 0;
		trackKeys = false;
		limitMouseEvents = false;
		mouseEventLimit = 1;
		mouseEventCount = 0;
	}

	public void setTrackKeys(boolean flag) {
		trackKeys = flag;
	}

	/**
	 * Returns how many messages were removed, whether or not a listener handled them.
	 */
	public int dispatch() {
		if (dispatching == true) {
			return 0;
		}
		dispatching = true;
		int dispatched = 0;
		// Resetting here makes the mouse limit apply per cycle: with a limit of 1, a click that
		// arrives as press, release and click before the next dispatch queues only the press.
		mouseEventCount = 0;
		// The size is checked again on each pass, so a message a listener queues during dispatch
		// is handled in this same call.
		while (queue.size() > 0) {
			dispatched++;
			// Removing from index 0 delivers events in the order they arrived.
			Message2 m = (Message2) queue.elementAt(0);
			queue.removeElementAt(0);
			// process the message
			switch (m.code) {
				case KEY_TYPED:
					if (keyListener != null) {
						keyListener.keyTyped((KeyEvent) m.payload);
					}
					break;
				case KEY_PRESSED:
					if (keyListener != null) {
						keyListener.keyPressed((KeyEvent) m.payload);
					}
					break;
				case KEY_RELEASED:
					if (keyListener != null) {
						keyListener.keyReleased((KeyEvent) m.payload);
					}
					break;
				case MOUSE_CLICKED:
					if (mouseListener != null) {
						mouseListener.mouseClicked((MouseEvent) m.payload);
					}
					break;
				case MOUSE_PRESSED:
					if (mouseListener != null) {
						mouseListener.mousePressed((MouseEvent) m.payload);
					}
					break;
				case MOUSE_RELEASED:
					if (mouseListener != null) {
						mouseListener.mouseReleased((MouseEvent) m.payload);
					}
					break;
				case MOUSE_EXITED:
					if (mouseListener != null) {
						mouseListener.mouseExited((MouseEvent) m.payload);
					}
					break;
				case MOUSE_ENTERED:
					if (mouseListener != null) {
						mouseListener.mouseEntered((MouseEvent) m.payload);
					}
					break;
				case MOUSE_DRAGGED:
					if (mouseMotionListener != null) {
						mouseMotionListener.mouseDragged((MouseEvent) m.payload);
					}
					break;
				case MOUSE_MOVED:
					if (mouseMotionListener != null) {
						mouseMotionListener.mouseMoved((MouseEvent) m.payload);
					}
					break;
				case FOCUS_GAINED:
					if (focusListener != null) {
						focusListener.focusGained((FocusEvent) m.payload);
					}
					break;
				case FOCUS_LOST:
					if (focusListener != null) {
						focusListener.focusLost((FocusEvent) m.payload);
					}
					break;
				case TOUCH_DOWN:
					if (touchListener != null) {
						touchListener.touchDown((TickerThread) m.payload);
					}
					break;
				case TOUCH_UP:
					if (touchListener != null) {
						touchListener.touchUp((TickerThread) m.payload);
					}
					break;
				case TOUCH_MOVE:
					if (touchListener != null) {
						touchListener.touchMove((TickerThread) m.payload);
					}
					break;
				default:
					if (fallbackListener != null) {
						fallbackListener.handleMessage(m);
					}
					break;
			}
		}
		dispatching = false;
		return dispatched;
	}

	// mouse listener function
	public void mouseClicked(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			// The counter is raised before the check, so with a limit of 2 the third and every
			// later button event before the next dispatch is dropped.
			mouseEventCount++;
			if (limitMouseEvents && mouseEventCount > mouseEventLimit) {
				return;
			}
			queue.addElement(new Message2(MOUSE_CLICKED, e));
		}
	}

	// mouse listener function
	public void mousePressed(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			mouseEventCount++;
			if (limitMouseEvents && mouseEventCount > mouseEventLimit) {
				return;
			}
			queue.addElement(new Message2(MOUSE_PRESSED, e));
		}
	}

	// mouse listener function
	public void mouseReleased(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			mouseEventCount++;
			if (limitMouseEvents && mouseEventCount > mouseEventLimit) {
				return;
			}
			queue.addElement(new Message2(MOUSE_RELEASED, e));
		}
	}

	// mouse listener function
	public void mouseEntered(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			queue.addElement(new Message2(MOUSE_ENTERED, e));
		}
	}

	// mouse listener function
	public void mouseExited(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
		if (enabled) {
			queue.addElement(new Message2(MOUSE_EXITED, e));
		}
	}

	// mouse motion listener function
	public void mouseDragged(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			queue.addElement(new Message2(MOUSE_DRAGGED, e));
		}
	}

	// mouse motion listener function
	public void mouseMoved(MouseEvent e) {
		if (trackMousePosition) {
			mouseX = e.getX();
			mouseY = e.getY();
		}
		if (enabled) {
			queue.addElement(new Message2(MOUSE_MOVED, e));
		}
	}

	// key listener function
	public void keyTyped(KeyEvent e) {
		if (enabled) {
			queue.addElement(new Message2(KEY_TYPED, e));
		}
	}

	// key listener function
	public void keyPressed(KeyEvent e) {
		// With trackKeys on, a press is queued only when its key is not already held, so
		// auto-repeated presses of a held key are dropped until it is released.
		if (trackKeys) {
			int k = e.getKeyCode();
			int index = keyTracker.indexOf(k);
			if (index == -1) {
				// Recorded even while the queue is disabled, so the held state stays correct
				// across enabling and disabling.
				keyTracker.add(k);
				if (enabled) {
					queue.addElement(new Message2(KEY_PRESSED, e));
				}
			}
		} else {
			if (enabled) {
				queue.addElement(new Message2(KEY_PRESSED, e));
			}
		}
	}

	// key listener function
	public void keyReleased(KeyEvent e) {
		if (trackKeys) {
			int k = e.getKeyCode();
			int index = keyTracker.indexOf(k);
			// A release for a key that is not tracked is still queued; only the removal from the
			// tracker is skipped.
			if (index != -1) {
				keyTracker.removeAt(index);
			}
		}
		if (enabled) {
			queue.addElement(new Message2(KEY_RELEASED, e));
		}
	}

	// focus listener function
	public void focusGained(FocusEvent e) {
		if (enabled) {
			queue.addElement(new Message2(FOCUS_GAINED, e));
		}
	}

	// focus listener function
	public void focusLost(FocusEvent e) {
		if (enabled) {
			queue.addElement(new Message2(FOCUS_LOST, e));
		}
	}

	// touch listener function
	public void touchDown(TickerThread e) {
		if (enabled) {
			queue.addElement(new Message2(TOUCH_DOWN, e));
		}
	}

	// touch listener function
	public void touchUp(TickerThread e) {
		if (enabled) {
			queue.addElement(new Message2(TOUCH_UP, e));
		}
	}

	// touch listener function
	public void touchMove(TickerThread e) {
		if (enabled) {
			queue.addElement(new Message2(TOUCH_MOVE, e));
		}
	}
	/**
	 * Codes that dispatch() routes to the typed listeners.
	 */
	public final static int KEY_TYPED = 1000000;
	public final static int KEY_PRESSED = 1000001;
	public final static int KEY_RELEASED = 1000002;
	public final static int MOUSE_CLICKED = 1000003;
	public final static int MOUSE_PRESSED = 1000004;
	public final static int MOUSE_RELEASED = 1000005;
	public final static int MOUSE_EXITED = 1000006;
	public final static int MOUSE_ENTERED = 1000007;
	public final static int MOUSE_DRAGGED = 1000008;
	public final static int MOUSE_MOVED = 1000009;
	public final static int FOCUS_GAINED = 1000010;
	public final static int FOCUS_LOST = 1000011;
	public final static int TOUCH_DOWN = 1000012;
	public final static int TOUCH_UP = 1000013;
	public final static int TOUCH_MOVE = 1000014;
}
