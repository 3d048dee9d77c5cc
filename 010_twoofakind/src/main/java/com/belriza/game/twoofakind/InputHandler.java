package com.belriza.game.twoofakind;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Collects the applet's key and mouse events as they come. All handlers share one queue, and
 * update, called at the start of the game's frame, hands every queued event to its handler's
 * target in the order they came, so the targets see them on the game's thread before the frame's
 * work.
 */
public class InputHandler implements KeyListener, MouseListener, MouseMotionListener {
	private static Vector queue = new Vector();
	private Object target;

	public void setTarget(Object target) {
		this.target = target;
	}

	private void queue(AWTEvent event) {
		if (target != null) {
			queue.addElement(new Object[] { this, event });
		}
	}

	/** Hands every queued event of every handler to that handler's target. */
	public void update() {
		Object[] entries;
		synchronized (queue) {
			entries = new Object[queue.size()];
			queue.copyInto(entries);
			queue.removeAllElements();
		}
		for (int i = 0; i < entries.length; i++) {
			Object[] entry = (Object[]) entries[i];
			Object receiver = ((InputHandler) entry[0]).target;
			if (receiver != null) {
				dispatch(receiver, (AWTEvent) entry[1]);
			}
		}
	}

	private void dispatch(Object receiver, AWTEvent event) {
		if (event instanceof KeyEvent && receiver instanceof KeyListener) {
			KeyListener l = (KeyListener) receiver;
			KeyEvent e = (KeyEvent) event;
			switch (e.getID()) {
			case KeyEvent.KEY_PRESSED: l.keyPressed(e); break;
			case KeyEvent.KEY_RELEASED: l.keyReleased(e); break;
			case KeyEvent.KEY_TYPED: l.keyTyped(e); break;
			}
		} else if (event instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) event;
			if (receiver instanceof MouseListener) {
				MouseListener l = (MouseListener) receiver;
				switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED: l.mousePressed(e); break;
				case MouseEvent.MOUSE_RELEASED: l.mouseReleased(e); break;
				case MouseEvent.MOUSE_CLICKED: l.mouseClicked(e); break;
				case MouseEvent.MOUSE_ENTERED: l.mouseEntered(e); break;
				case MouseEvent.MOUSE_EXITED: l.mouseExited(e); break;
				}
			}
			if (receiver instanceof MouseMotionListener) {
				MouseMotionListener l = (MouseMotionListener) receiver;
				switch (e.getID()) {
				case MouseEvent.MOUSE_MOVED: l.mouseMoved(e); break;
				case MouseEvent.MOUSE_DRAGGED: l.mouseDragged(e); break;
				}
			}
		}
	}

	public void keyPressed(KeyEvent e) { queue(e); }
	public void keyReleased(KeyEvent e) { queue(e); }
	public void keyTyped(KeyEvent e) { queue(e); }
	public void mouseClicked(MouseEvent e) { queue(e); }
	public void mousePressed(MouseEvent e) { queue(e); }
	public void mouseReleased(MouseEvent e) { queue(e); }
	public void mouseEntered(MouseEvent e) { queue(e); }
	public void mouseExited(MouseEvent e) { queue(e); }
	public void mouseDragged(MouseEvent e) { queue(e); }
	public void mouseMoved(MouseEvent e) { queue(e); }
}
