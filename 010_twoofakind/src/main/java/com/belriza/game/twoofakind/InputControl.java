/*
 * Turns mouse and keyboard events on the GameApplet into button behaviour for one rectangular
 * control. An InputHandler that targets this control is registered with the applet at
 * construction, and detachListeners unhooks it again. Mouse moves track entering and leaving the
 * bounds, presses and releases drive state between 0 and 3, and a matching key code or typed
 * character counts as a click. Every callback goes to the ButtonListener, if one is set.
 */
package com.belriza.game.twoofakind;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class InputControl extends Component implements MouseListener, 
MouseMotionListener, KeyListener, Renderable {

	public InputHandler mouseHandler;
	public GameApplet component;
	public Color hoverColor;
	public int state; // 0 up, 1 hover, 2 pressed, 3 disabled
	public ButtonListener listener;
	public int pressX, pressY;
	public int lastX, lastY;
	public boolean handCursor;
	public String keyChar;
	public int keyCode;
	
	public InputControl(GameApplet component, Container parent) {
		super(parent);
		
		handCursor = false;
		keyChar = "";
		// A value of -1 leaves the key-code trigger off, because keyPressed only matches codes of
		// 0 or more.
		keyCode = -1;
		
		mouseHandler = new InputHandler();
		mouseHandler.setTarget(this);
		this.component = component;
		
		this.hoverColor = Color.yellow;
		
		this.component.addMouseListener(mouseHandler);
		this.component.addMouseMotionListener(mouseHandler);
		this.component.addKeyListener(mouseHandler);
		
		state = 0;
	}

	/**
	 * Entering the bounds is reported to the listener as onButtonPress, and leaving them as
	 * onButtonRelease.
	 */
	public void onHover() {
		if (null != listener) {
			listener.onButtonPress(this);
		}
	}
	
	public void onExit() {
		if (null != listener) {
			listener.onButtonRelease(this);
		}
	}

	public void onClick() {
		if (null != listener) {
			listener.onButtonClick(this);
		}
	}

	public void keyPressed(KeyEvent e) {
		if ((keyCode >= 0) && (e.getKeyCode() == keyCode)) {
			onClick();			
		}
	}

	public void keyReleased(KeyEvent e) {
		// do nothing
	}

	public void keyTyped(KeyEvent e) {
		if ((keyChar != "") && ("" + e.getKeyChar()).equalsIgnoreCase(keyChar)) {
			onClick();
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {		
	}

	public void mouseMoved(MouseEvent e) {
		// Entering and leaving are found by comparing the previous pointer point with the new one,
		// so each crossing of the edge fires once rather than on every move inside.
		if (getBounds().contains(e.getX(), e.getY()) && (!getBounds().contains(lastX, lastY))) {
			if (handCursor) {
				component.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			onHover();
			if (state == 0) {
				setState(1);
			}
		} else if ((!getBounds().contains(e.getX(), e.getY())) && (getBounds().contains(lastX, lastY))) {
			component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			onExit();
			if (state == 1) {
				setState(0);
			}
		}
		
		lastX = e.getX();
		lastY = e.getY();
	}

	public void mousePressed(MouseEvent e) {
		// getModifiers() must be exactly 16, the left-button mask alone, so a press with Shift or
		// another key held (for example 17) is ignored.
		switch (e.getModifiers()) {
		case 16: // Primary mouse button
			pressX = e.getX();
			pressY = e.getY();

			if (hitTest(pressX, pressY)) {
				if (state != 3) {
					setState(2);
				}
			}
			break;
		}
	}

	public void mouseReleased(MouseEvent e) {
		switch (e.getModifiers()) {
		case 16: // Primary mouse button
			int x = e.getX(), y = e.getY();
	
			// A click needs both the press point and the release point inside the bounds, and the
			// control must not be disabled; a release anywhere else only drops a pressed state
			// back to up.
			if ((state != 3) && getBounds().contains(pressX, pressY) && getBounds().contains(x, y)) {
				onClick();
				if (state == 2) {
					setState(1);
				}
			} else {
				if (state == 2) {
					setState(0);
				}
			}
			
			break;
		}
	}

	public void update() {
		mouseHandler.update();
	}

	public void loadLayout(String layoutName) {
		Strings.applyLayout(layoutName, this);
	}
	
	/**
	 * Only x, y, width and height are read here. A value that fails to parse is reported through
	 * Strings.reportError and leaves the property as it was, and unknown names are ignored.
	 */
	public void applyAttribute(String name, String value) {
		if (name.equalsIgnoreCase("x")) {
			try {
				setX(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("y")) {
			try {
				setY(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("width")) {
			try {
				setWidth(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("height")) {
			try {
				setHeight(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}
	}

	public void detachListeners() {
		component.removeMouseListener(mouseHandler);
		component.removeMouseMotionListener(mouseHandler);
		component.removeKeyListener(mouseHandler);
		mouseHandler.setTarget(null);
	}
	
	/**
	 * @param handCursor the handCursor to set
	 */
	public void setHandCursor(boolean handCursor) {
		this.handCursor = handCursor;
		// Turning the hand cursor off also resets the applet cursor right away.
		if (!this.handCursor) {
			component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * @param keyChar the keyChar to set
	 */
	public void setKeyChar(String keyChar) {
		this.keyChar = keyChar;
	}

	/**
	 * @param keyCode the keyCode to set
	 */
	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		// A repaint is requested only when the state really changes.
		if (this.state != state) {
			invalidate(true);
		}
		this.state = state;
	}
}
