/*
 * Buffers key and mouse events as AWT delivers them and replays them in arrival order when
 * dispatchEvents runs, so listener code runs on whichever thread calls dispatchEvents. setTargets
 * chooses, by listener interface, which methods of a single object receive each kind of event. An
 * event whose kind has no target goes to the handler when one is set; otherwise it is dropped.
 */
package com.belriza.game.mahjongg2;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * Holds key and mouse events as they arrive and hands them on, in order, to the target's listener
 * methods when dispatchEvents runs (on the update tick). Events the target does not listen to go
 * to the handler, if one is set.
 */
public class InputQueue implements KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * Holds pending events, oldest first; each one is an Event that carries the AWT id and the
	 * original event.
	 */
	public Vector queue = new Vector();
	public KeyListener keyTarget;
	public MouseListener mouseTarget;
	public MouseMotionListener motionTarget;
	public ResultHandler handler;

	/** Takes the listener interfaces that target implements; null drops every target. */
	public void setTargets(Object target)
	{
		// Each interface is checked on its own. A target that implements only KeyListener leaves
		// the mouse targets null, so its mouse events fall through to the handler.
		keyTarget = target instanceof KeyListener ? (KeyListener)target : null;
		mouseTarget = target instanceof MouseListener ? (MouseListener)target : null;
		motionTarget = target instanceof MouseMotionListener ? (MouseMotionListener)target : null;
		// Only a null target empties the queue. Switching to another object keeps pending events,
		// and the new target receives them.
		if (target == null)
			queue.removeAllElements();
	}

	public void setHandler(ResultHandler handler)
	{
		this.handler = handler;
	}

	private void enqueue(AWTEvent event)
	{
		// The id is stored next to the event so that dispatch can switch on it without checking
		// the payload's class.
		queue.addElement(new Event(event.getID(), event));
	}

	public void dispatchEvents()
	{
		// The size is checked again on each pass, so events added by another thread during the
		// loop are delivered in the same call.
		while (queue.size() > 0)
		{
			Event event = (Event)queue.elementAt(0);
			// Always taking element 0 keeps first-in, first-out order.
			queue.removeElementAt(0);
			if (!dispatch(event) && handler != null)
				handler.handle(event);
		}
	}

	/**
	 * Returns true only when a target received the event. It returns false for a kind whose target
	 * is null and for any id not listed below.
	 */
	private boolean dispatch(Event event)
	{
		switch (event.type)
		{
		case KeyEvent.KEY_PRESSED:
			if (keyTarget != null) keyTarget.keyPressed((KeyEvent)event.payload);
			return keyTarget != null;
		case KeyEvent.KEY_RELEASED:
			if (keyTarget != null) keyTarget.keyReleased((KeyEvent)event.payload);
			return keyTarget != null;
		case KeyEvent.KEY_TYPED:
			if (keyTarget != null) keyTarget.keyTyped((KeyEvent)event.payload);
			return keyTarget != null;
		case MouseEvent.MOUSE_PRESSED:
			if (mouseTarget != null) mouseTarget.mousePressed((MouseEvent)event.payload);
			return mouseTarget != null;
		case MouseEvent.MOUSE_RELEASED:
			if (mouseTarget != null) mouseTarget.mouseReleased((MouseEvent)event.payload);
			return mouseTarget != null;
		case MouseEvent.MOUSE_CLICKED:
			if (mouseTarget != null) mouseTarget.mouseClicked((MouseEvent)event.payload);
			return mouseTarget != null;
		case MouseEvent.MOUSE_ENTERED:
			if (mouseTarget != null) mouseTarget.mouseEntered((MouseEvent)event.payload);
			return mouseTarget != null;
		case MouseEvent.MOUSE_EXITED:
			if (mouseTarget != null) mouseTarget.mouseExited((MouseEvent)event.payload);
			return mouseTarget != null;
		case MouseEvent.MOUSE_MOVED:
			if (motionTarget != null) motionTarget.mouseMoved((MouseEvent)event.payload);
			return motionTarget != null;
		case MouseEvent.MOUSE_DRAGGED:
			if (motionTarget != null) motionTarget.mouseDragged((MouseEvent)event.payload);
			return motionTarget != null;
		}
		return false;
	}

	public void keyPressed(KeyEvent e)
	{
		enqueue(e);
	}

	public void keyReleased(KeyEvent e)
	{
		enqueue(e);
	}

	public void keyTyped(KeyEvent e)
	{
		enqueue(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		enqueue(e);
	}

	public void mousePressed(MouseEvent e)
	{
		enqueue(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		enqueue(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		enqueue(e);
	}

	public void mouseExited(MouseEvent e)
	{
		enqueue(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		enqueue(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		enqueue(e);
	}
}
