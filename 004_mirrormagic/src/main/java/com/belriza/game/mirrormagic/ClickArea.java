/*
 * Turns a rectangular sprite into a button driven by canvas mouse and keyboard events. The
 * constructor registers an EventQueue on the canvas with this object as its listener, and update
 * asks that queue to dispatch, so the handlers here run from the update call. The handlers move
 * state between 0 (outside), 1 (hovering), 2 (pressed) and 3 (set by setActive), and report enter,
 * exit and click to the optional AdListener. detach must be called to drop the three canvas
 * registrations.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ClickArea extends ButtonSprite implements MouseListener,
    MouseMotionListener, KeyListener, Drawable {
  /**
   * Marked dirty through setState only when it changes; state 3 blocks the move to 2 on press and
   * is left alone by hover changes, so only setActive(false) ends it.
   */
  public int state;
  public MirrorMagicApplet2 canvas; 
  public EventQueue mouseHandler = new EventQueue();
  public Color highlightColor = Color.yellow;
  public boolean hoverCursor = false;
  /**
   * Last pointer position seen by mouseMoved; entering and leaving are found by comparing it with
   * the new position, and setActive(false) uses it to pick state 1 or 0.
   */
  public int lastX;
  public int lastY;
  /**
   * Where the left button went down; mouseReleased fires a click only if both this point and the
   * release point lie inside the bounds, so dragging onto or off the area does not click.
   */
  public int pressX;
  public int pressY;
  public AdListener listener;
  public String shortcut = "";
  /**
   * A negative value turns off the key-code shortcut in keyPressed.
   */
  public int keyCode = -1;
  public String command;
  
  public ClickArea(MirrorMagicApplet2 canvas, DisplaySettings d) {
    super(d);
    this.canvas = canvas;
    mouseHandler.setListener(this);
    canvas.addMouseListener(mouseHandler);
    canvas.addMouseMotionListener(mouseHandler);
    canvas.addKeyListener(mouseHandler);
    state = 0;
  }
  
  public void fireEnter() {
    if (listener != null)
      listener.onShow(this);
  }
  
  public void fireExit() {
    if (listener != null)
      listener.onHide(this);
  }
  
  public void fireClick() {
    if (listener != null)
      listener.onButtonPressed(this);
  }
  
  public void keyPressed(KeyEvent e) {
    if (keyCode < 0)
      return;
    if (e.getKeyCode() == keyCode)
      fireClick();
  }
  
  public void keyReleased(KeyEvent e) {
    
  }
  
  public void keyTyped(KeyEvent e) {
    // The default empty shortcut disables character matching; otherwise the typed character is
    // compared case-insensitively, so shortcut "q" also fires on Q.
    if (shortcut == "")
      return;
    if ((e.getKeyChar() + "").equalsIgnoreCase(shortcut))
      fireClick();
  }
  
  public void mouseClicked(MouseEvent e) {
    
  }
  
  /**
   * Forwarded so enter and exit are still tracked while a button is held.
   */
  public void mouseDragged(MouseEvent e) {
    this.mouseMoved(e);
  }
  
  public void mouseEntered(MouseEvent e) {
    
  }
  
  public void mouseExited(MouseEvent e) {
    
  }
  
  public void mouseMoved(MouseEvent e) {
    if (getBounds().contains(e.getX(), e.getY()) && !getBounds().contains(lastX, lastY)) {
      if (hoverCursor)
        canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
      fireEnter();
      // Entering never overrides the pressed or active state.
      if (state == 0)
        setState(1);
    }
    else if (!getBounds().contains(e.getX(), e.getY()) && getBounds().contains(lastX, lastY)) {
      // The cursor is reset on leaving even when hoverCursor is off.
      canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      fireExit();
      if (state == 1)
        setState(0);
    }
    lastX = e.getX();
    lastY = e.getY();
  }
  
  public void mousePressed(MouseEvent e) {
    // The modifiers must equal the left-button mask exactly, so a left press with Shift or Ctrl
    // held does nothing.
    switch (e.getModifiers()) {
      case InputEvent.BUTTON1_MASK:
        pressX = e.getX();
        pressY = e.getY();
        if (contains(pressX, pressY)
            && state != 3)
          setState(2);
        break;
    }
  }
  
  public void mouseReleased(MouseEvent e) {
    switch (e.getModifiers()) {
      case InputEvent.BUTTON1_MASK:
        int x = e.getX();
        int y = e.getY();
        if (getBounds().contains(pressX, pressY) && getBounds().contains(x, y)) {
          fireClick();
          // After a click the button returns to hovering, since the pointer is still inside.
          if (state == 2)
            setState(1);
        }
        else if (state == 2)
          setState(0);
        break;
    }
  }
  
  public void update() {
    mouseHandler.dispatchEvents();
  }

  public void parseAttributes(String attributes) {
    ColorParser.parseAttributes(attributes, this);
  }
  
  /**
   * Unknown names are ignored; a value that fails to parse is reported through ColorParser and the
   * setter is not reached.
   */
  public void setAttribute(String name, String value) {
    if (name.equalsIgnoreCase("x")) {
      try {
        setX(ColorParser.parseNumber(value));
      }
      catch (Exception e) {
        ColorParser.reportInvalidValue(name, value);
      }
    }
    else if (name.equalsIgnoreCase("y")) {
      try {
        setY(ColorParser.parseNumber(value));
      }
      catch (Exception e) {
        ColorParser.reportInvalidValue(name, value);
      }
    }
    else if (name.equalsIgnoreCase("width")) {
      try {
        setWidth(ColorParser.parseNumber(value));
      }
      catch (Exception e) {
        ColorParser.reportInvalidValue(name, value);
      }
    }
    else if (name.equalsIgnoreCase("height")) {
      try {
        setHeight(ColorParser.parseNumber(value));
      }
      catch (Exception e) {
        ColorParser.reportInvalidValue(name, value);
      }
    }
    
  }
  
  public void detach() {
    canvas.removeMouseListener(mouseHandler);
    canvas.removeMouseMotionListener(mouseHandler);
    canvas.removeKeyListener(mouseHandler);
    mouseHandler.setListener(null);
  }
  
  /**
   * Passing false returns to hovering or outside depending on whether the last pointer position is
   * inside.
   */
  public void setActive(boolean val) {
    if (val)
      setState(3);
    else if (contains(lastX, lastY))
      setState(1);
    else
      setState(0);
  }
  
  public void setHoverCursor(boolean val) {
    hoverCursor = val;
    if (!hoverCursor)
      canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  public void setCommand(String command) {
    this.command = command;
  }
  
  public String getCommand() {
    return command;
  }
  
  public void setAction(String action) {
    setCommand(action);
  }
  
  public void setShortcut(String shortcut) {
    this.shortcut = shortcut;
  }
  
  public void setKeyCode(int keyCode) {
    this.keyCode = keyCode;
  }
  
  public void setListener(AdListener listener) {
    this.listener = listener;
  }
  
  /**
   * Only a real change marks the sprite dirty, so repeated mouse events cause no extra redraws.
   */
  public void setState(int state) {
    if (this.state != state)
      setDirty(true);
    this.state = state;
  }
}
