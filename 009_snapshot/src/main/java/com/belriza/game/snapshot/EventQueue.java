/*
 * Buffers AWT key, mouse and focus callbacks, plus element callbacks, as EventMessage records in a
 * first-in, first-out Vector. dispatchQueued later replays them to the single object given to
 * setListener. Each message is routed by its code to whichever listener interface that object
 * implements. Optional key tracking drops repeated presses of a held key, and optional position
 * tracking records the last pointer coordinates. A throttle caps how many mouse-button events are
 * queued between two dispatches, and codes the switch does not list go to a MessageListener
 * fallback.
 */
package com.belriza.game.snapshot;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class EventQueue implements KeyListener, MouseListener, MouseMotionListener, FocusListener, ElementListener,
		Resettable {
	/**
	 * dispatchQueued switches on these numeric values, not on the names, so each value must match
	 * its case there; codes outside 1000000 to 1000014 reach the fallback listener.
	 */
	public static final int KEY_TYPED = 1000000;
	public static final int KEY_PRESSED = 1000001;
	public static final int KEY_RELEASED = 1000002;
	public static final int MOUSE_CLICKED = 1000003;
	public static final int MOUSE_PRESSED = 1000004;
	public static final int MOUSE_RELEASED = 1000005;
	public static final int MOUSE_EXITED = 1000006;
	public static final int MOUSE_ENTERED = 1000007;
	public static final int MOUSE_DRAGGED = 1000008;
	public static final int MOUSE_MOVED = 1000009;
	public static final int FOCUS_GAINED = 1000010;
	public static final int FOCUS_LOST = 1000011;
	public static final int ELEMENT_PRESSED = 1000012;
	public static final int ELEMENT_RELEASED = 1000013;
	public static final int ELEMENT_DRAGGED = 1000014;
	/**
	 * Last pointer position, written by the mouse callbacks while trackPosition is set;
	 * mouseExited writes it regardless.
	 */
	public int mouseX = 0;
	public int mouseY = 0;
	/**
	 * Re-entrancy guard, true only while dispatchQueued is draining the queue.
	 */
	public boolean dispatching = false;
	public Vector queue = new Vector();
	/**
	 * Key codes currently held, kept only while trackKeys is set and used to drop repeated
	 * presses.
	 */
	public IntList keyStates = new IntList();
	public MouseListener mouseListener;
	public KeyListener keyListener;
	public MouseMotionListener motionListener;
	public FocusListener focusListener;
	public ElementListener elementListener;
	public MessageListener fallbackListener;
	/**
	 * When false, no callback adds to the queue, though key tracking and position still update.
	 */
	public boolean queueing = true;
	public int pendingCount = 0;
	public boolean trackKeys = false;
	public boolean trackPosition = false;
	/**
	 * When set, mouse clicked, pressed and released events beyond throttleLimit in one dispatch
	 * window are dropped instead of queued.
	 */
	public boolean throttled = false;
	public int throttleLimit = 1;
	/**
	 * Mouse-button events seen since the current dispatch window began; dispatchQueued resets it
	 * to 0.
	 */
	public int mouseCount = 0;

	/**
	 * Clears all six targets first, so a new object fills only the slots its interfaces match, and
	 * null leaves every message undelivered. Example: an object that is only a KeyListener
	 * receives key messages, while mouse, focus and element messages are discarded at dispatch.
	 */
	public void setListener(Object obj) {
		this.mouseListener = null;
		this.keyListener = null;
		this.motionListener = null;
		this.focusListener = null;
		this.elementListener = null;
		this.fallbackListener = null;
		if ((obj instanceof MouseListener)) {
			this.mouseListener = ((MouseListener) obj);
		}
		if ((obj instanceof KeyListener)) {
			this.keyListener = ((KeyListener) obj);
		}
		if ((obj instanceof MouseMotionListener)) {
			this.motionListener = ((MouseMotionListener) obj);
		}
		if ((obj instanceof FocusListener)) {
			this.focusListener = ((FocusListener) obj);
		}
		if ((obj instanceof ElementListener)) {
			this.elementListener = ((ElementListener) obj);
		}
		if ((obj instanceof MessageListener)) {
			this.fallbackListener = ((MessageListener) obj);
		}
	}

	public void setQueueing(boolean bool) {
		this.throttled = bool;
	}

	public void setThrottleLimit(int i) {
		this.throttleLimit = i;
	}

	/**
	 * Drains oldest first, removing each message before delivering it. Messages that a listener
	 * adds during delivery are drained in the same call. Returns how many were removed, including
	 * those with no matching listener. A nested call made while draining returns 0 at once.
	 */
	public int dispatchQueued() {
		if (this.dispatching) {
			return 0;
		}
		this.dispatching = true;
		int i = 0;
		// The throttle window therefore runs from the start of one dispatch to the start of the
		// next.
		this.mouseCount = 0;
		while (this.queue.size() > 0) {
			i++;
			EventMessage message = (EventMessage) this.queue.elementAt(0);
			this.queue.removeElementAt(0);
			// Payload types follow the code: key codes carry a KeyEvent, mouse codes a MouseEvent,
			// focus codes a FocusEvent and element codes an AnimationThread.
			switch (message.code) {
			case 1000000:
				if (this.keyListener == null) {
					break;
				}
				this.keyListener.keyTyped((KeyEvent) message.payload);
				break;
			case 1000001:
				if (this.keyListener == null) {
					break;
				}
				this.keyListener.keyPressed((KeyEvent) message.payload);
				break;
			case 1000002:
				if (this.keyListener == null) {
					break;
				}
				this.keyListener.keyReleased((KeyEvent) message.payload);
				break;
			case 1000003:
				if (this.mouseListener == null) {
					break;
				}
				this.mouseListener.mouseClicked((MouseEvent) message.payload);
				break;
			case 1000004:
				if (this.mouseListener == null) {
					break;
				}
				this.mouseListener.mousePressed((MouseEvent) message.payload);
				break;
			case 1000005:
				if (this.mouseListener == null) {
					break;
				}
				this.mouseListener.mouseReleased((MouseEvent) message.payload);
				break;
			case 1000006:
				if (this.mouseListener == null) {
					break;
				}
				this.mouseListener.mouseExited((MouseEvent) message.payload);
				break;
			case 1000007:
				if (this.mouseListener == null) {
					break;
				}
				this.mouseListener.mouseEntered((MouseEvent) message.payload);
				break;
			case 1000008:
				if (this.motionListener == null) {
					break;
				}
				this.motionListener.mouseDragged((MouseEvent) message.payload);
				break;
			case 1000009:
				if (this.motionListener == null) {
					break;
				}
				this.motionListener.mouseMoved((MouseEvent) message.payload);
				break;
			case 1000010:
				if (this.focusListener == null) {
					break;
				}
				this.focusListener.focusGained((FocusEvent) message.payload);
				break;
			case 1000011:
				if (this.focusListener == null) {
					break;
				}
				this.focusListener.focusLost((FocusEvent) message.payload);
				break;
			case 1000012:
				if (this.elementListener == null) {
					break;
				}
				this.elementListener.onElementPressed((AnimationThread) message.payload);
				break;
			case 1000013:
				if (this.elementListener == null) {
					break;
				}
				this.elementListener.onElementReleased((AnimationThread) message.payload);
				break;
			case 1000014:
				if (this.elementListener == null) {
					break;
				}
				this.elementListener.onElementDragged((AnimationThread) message.payload);
				break;
			// Any code not listed above is handed to MessageListener.onMessage as the whole
			// message, not just its payload.
			default:
				if (this.fallbackListener == null) {
					break;
				}
				this.fallbackListener.onMessage(message);
			}
		}
		this.dispatching = false;
		return i;
	}

	public void keyTyped(KeyEvent event) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000000, event));
		}
	}

	public void keyPressed(KeyEvent event) {
		if (this.trackKeys) {
			// only queue the first press of a key until it is released
			int i = event.getKeyCode();
			// Example: holding A fires repeated presses. The first adds A's code and is queued;
			// later presses find the code and are skipped until keyReleased removes it.
			if (this.keyStates.indexOf(i) == -1) {
				this.keyStates.add(i);
				if (this.queueing) {
					this.queue.addElement(new EventMessage(1000001, event));
				}
			}
		} else if (this.queueing) {
			this.queue.addElement(new EventMessage(1000001, event));
		}
	}

	public void keyReleased(KeyEvent event) {
		// The release is queued whether or not the key was tracked, and whether or not tracking is
		// on.
		if (this.trackKeys) {
			int i = event.getKeyCode();
			int j = this.keyStates.indexOf(i);
			if (j != -1) {
				this.keyStates.removeAt(j);
			}
		}
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000002, event));
		}
	}

	public void mouseClicked(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			// Example with limit 1: a press, release and click arriving before the next dispatch
			// reach counts 1, 2 and 3, so only the press is queued.
			this.mouseCount += 1;
			// drop mouse button events beyond the limit per dispatch
			if ((this.throttled) && (this.mouseCount > this.throttleLimit)) {
				return;
			}
			this.queue.addElement(new EventMessage(1000003, event));
		}
	}

	public void mousePressed(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			this.mouseCount += 1;
			if ((this.throttled) && (this.mouseCount > this.throttleLimit)) {
				return;
			}
			this.queue.addElement(new EventMessage(1000004, event));
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			this.mouseCount += 1;
			if ((this.throttled) && (this.mouseCount > this.throttleLimit)) {
				return;
			}
			this.queue.addElement(new EventMessage(1000005, event));
		}
	}

	/**
	 * Entered, exited, drag and move events do not count toward the mouse-button throttle.
	 */
	public void mouseEntered(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000007, event));
		}
	}

	public void mouseExited(MouseEvent event) {
		this.mouseX = event.getX();
		this.mouseY = event.getY();
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000006, event));
		}
	}

	public void mouseDragged(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000008, event));
		}
	}

	public void mouseMoved(MouseEvent event) {
		if (this.trackPosition) {
			this.mouseX = event.getX();
			this.mouseY = event.getY();
		}
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000009, event));
		}
	}

	public void focusGained(FocusEvent event) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000010, event));
		}
	}

	public void focusLost(FocusEvent event) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000011, event));
		}
	}

	/**
	 * Element callbacks queue the element itself as the payload rather than an AWT event.
	 */
	public void onElementPressed(AnimationThread element) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000012, element));
		}
	}

	public void onElementReleased(AnimationThread element) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000013, element));
		}
	}

	public void onElementDragged(AnimationThread element) {
		if (this.queueing) {
			this.queue.addElement(new EventMessage(1000014, element));
		}
	}
}
