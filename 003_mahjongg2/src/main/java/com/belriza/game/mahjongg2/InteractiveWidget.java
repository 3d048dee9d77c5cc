package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * InteractiveWidget provides a base class for sprites that interact
 * with the user, like buttons.
 * 
 */
public class InteractiveWidget extends ImageSprite implements 
	MouseListener, MouseMotionListener, KeyListener, Animatable {
	
	/**
	 * Canvas events go into this queue rather than to the widget directly; they reach the listener
	 * methods when onReset calls dispatchEvents.
	 */
	public InputQueue inputHandler = new InputQueue();
	public int pressX,pressY, lastX, lastY;
	/**
	 * The mouse handlers use 0 for idle, 1 for hovered and 2 for pressed; a press is ignored while
	 * the state is 3.
	 */
	public int    state;	
	public ButtonListener handler;
	public GameApplet canvas;
	public Color  highlightColor = Color.yellow;
	public boolean handCursor = false;
		
	// hotkeys
	public String hotKey = "";
	/**
	 * A negative value turns the key-code shortcut off, because keyPressed only matches when
	 * keyCode >= 0.
	 */
	public int    keyCode = -1;
	
	
	/** Creates a new Interactive custom widget instance. */
	public InteractiveWidget(GameApplet canvas, SpriteManager manager) {
		super(manager);
		
		this.canvas = canvas;		
		
		// setup input events
		inputHandler.setTargets(this);
		
		canvas.addMouseListener(inputHandler);
		canvas.addMouseMotionListener(inputHandler);
		canvas.addKeyListener(inputHandler);
			
		// init state
		state = 0;
	}
	
	/** Delivers the queued input events. */
	public void onReset() {
		inputHandler.dispatchEvents();
	}
	
	/** Applies a named layout attribute; invalid values are reported. */
	public void applyAttribute(String name, String value) {
		if (name.equalsIgnoreCase("x")) {
			try {
				setPosX(ColorParser.parseNumber(value));
			} catch (Exception e) { ColorParser.reportInvalid(name, value); }
		} else if (name.equalsIgnoreCase("y")) {
			try {
				setPosY(ColorParser.parseNumber(value));
			} catch (Exception e) { ColorParser.reportInvalid(name, value); }					
		} else if (name.equalsIgnoreCase("width")) {
			try {
				setWidth(ColorParser.parseNumber(value));
			} catch (Exception e) { ColorParser.reportInvalid(name, value); }
		} else if (name.equalsIgnoreCase("height")) {
			try {
				setHeight(ColorParser.parseNumber(value));
			} catch (Exception e) { ColorParser.reportInvalid(name, value); }	
		}
	}

	
	/** Detaches the input listeners from the canvas. */
	public void onRemove() {		
		canvas.removeMouseListener(inputHandler);
		canvas.removeMouseMotionListener(inputHandler);
		canvas.removeKeyListener(inputHandler);
		
		// The listeners are detached first, then the queue's link back to this widget is cleared.
		inputHandler.setTargets(null);
	}
	
	/** Invoked when the button has been clicked. */
	public void notifyClick() {		
		if (handler != null) handler.onClicked(this);
	}
	
	/** Invoked when the Button cursor enters the current clickable area. */
	public void notifyEnter() {		
		if (handler != null) handler.onPressed(this);
	}
	
	/** Invoked when the Button cursor leaves the current clickable area. */
	public void notifyExit() {		
		if (handler != null) handler.onReleased(this);		
	}
	
	
	/** @see java.awt.event.KeyListener */
	public void keyPressed(KeyEvent event) {
		if (keyCode >= 0 && event.getKeyCode() == keyCode)
			notifyClick();
	}

	/** @see java.awt.event.KeyListener */
	public void keyReleased(KeyEvent event) {
	}

	/** @see java.awt.event.KeyListener */
	public void keyTyped(KeyEvent event) {
		if (hotKey != "" && (""+event.getKeyChar()).equalsIgnoreCase(hotKey))
			notifyClick();
	}
	
	/** @see java.awt.event.MouseListener */
	public void mouseClicked(MouseEvent event) {}

	/** @see java.awt.event.MouseMotionListener */
	public void mouseDragged(MouseEvent event) {
		// A drag is treated as a move, so enter and exit are still detected while the button is
		// held.
		mouseMoved(event);		
	}

	/** @see java.awt.event.MouseListener mouseEntered */
	public void mouseEntered(MouseEvent event) {	
	}
	
	/** @see java.awt.event.MouseListener mouseExited */
	public void mouseExited(MouseEvent event) {	
	}

	/** @see java.awt.event.MouseMotionListener mouseMoved	 */
	public void mouseMoved(MouseEvent event) {
		// entered?
		if (getBounds().contains(event.getX(), event.getY()) && !getBounds().contains(lastX, lastY)) {			
			if (handCursor) canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));				
			notifyEnter();
			if (state == 0) setState(1);
		} else
		// exited?
		if (!getBounds().contains(event.getX(), event.getY()) && getBounds().contains(lastX, lastY)) {			
			canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));				
			notifyExit();
			// Only the hover state falls back to idle, so a pressed button stays pressed after the
			// cursor leaves, until the release.
			if (state == 1) setState(0);
		} 
	
		// Enter and exit are detected as a change between the previous and the current position,
		// so these must be updated after the checks.
		lastX = event.getX();
		lastY = event.getY();
	}

	/** @see java.awt.event.MouseListener mousePressed */
	public void mousePressed(MouseEvent event) {	
		// The modifiers must equal BUTTON1_MASK exactly, so a left press with Shift or Ctrl held
		// does nothing.
		switch (event.getModifiers()) {			
			case MouseEvent.BUTTON1_MASK:			
				pressX = event.getX();
				pressY = event.getY();
				if (contains2(pressX, pressY) && state != 3) {
					setState(2);
				}
				break;
		}
	}

	/** @see java.awt.event.MouseListener mouseReleased */
	public void mouseReleased(MouseEvent event) { 
		switch (event.getModifiers()) {		
			case MouseEvent.BUTTON1_MASK:	
				int w = event.getX();
				int h = event.getY();			
				// A click needs both the press and the release inside the bounds; the handler runs
				// before a pressed button returns to hover.
				if (getBounds().contains(pressX, pressY) && getBounds().contains(w, h)) {
					notifyClick();
					if (state == 2) setState(1);
					break;
				}	
				if (state == 2)
					setState(0);
				break;	
		}
	}		
	
	/** Assigns a ButtonListener for this InteractiveWidget instance. */
	public void setHandler(ButtonListener listener) {
		this.handler = listener;
	}
	
	public void setState(int newState) {
		// A repaint is requested only when the state actually changes.
		if (this.state != newState)
			setVisible(true);
		this.state = newState;
	}

	
}
