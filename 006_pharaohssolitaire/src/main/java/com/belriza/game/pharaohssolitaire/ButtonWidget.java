/*
 * A sprite button that can be clicked or triggered by a key, and that reports hover, leave and
 * activation to a ButtonListener. The constructor registers an EventQueue on the applet for mouse,
 * motion and key events, with this widget as the queue's listener. tick() calls the queue's
 * dispatchEvents, and onRemoved() undoes the registrations. The mouse handlers drive state (0 up,
 * 1 over, 2 down, 3 locked), and setState calls setVisible(true) only when the state changes.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ButtonWidget extends SpriteWidget implements MouseListener, MouseMotionListener, KeyListener, AttributeSink {

  public GameApplet canvas;
  public EventQueue inputHandler;
  public int pressX, pressY, lastX, lastY;
  public boolean handCursor = false;
  public Color highlightColor = Color.yellow;
  // 0 = up, 1 = over, 2 = down, 3 = locked
  public int state;
  public String keyChar = "";
  public int keyCode = -1;
  public ButtonListener callback;

  public ButtonWidget(GameApplet canvas, SpriteGrid container) {
    super(container);
    this.inputHandler = new EventQueue();
    this.canvas = canvas;
    inputHandler.setListener(this);
    canvas.addMouseListener(inputHandler);
    canvas.addMouseMotionListener(inputHandler);
    canvas.addKeyListener(inputHandler);
    state = 0;

  }

  public void notifyEnter() {
    if (callback != null) {
      callback.onHover(this);
    }
  }

  public void notifyExit() {
    if (callback != null) {
      callback.onLeave(this);
    }
  }

  public void notifyActivate() {
    if (callback != null) {
      callback.onActivate(this);
    }
  }

  /**
   * A keyCode of -1 (the default) turns key activation off. Otherwise that key activates the
   * button whatever its state, including locked.
   */
  public void keyPressed(KeyEvent e) {
    if ((keyCode >= 0) && (e.getKeyCode() == keyCode)) {
      notifyActivate();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  /**
   * keyChar is compared case-insensitively with the single typed character, so only a
   * one-character keyChar can ever match.
   */
  public void keyTyped(KeyEvent e) {
    if (keyChar != "") {
      if (("" + e.getKeyChar()).equalsIgnoreCase(keyChar)) {
        notifyActivate();
      }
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

  /**
   * Entry and exit are found by comparing this position with the previous one (lastX/lastY,
   * starting at 0,0), so movement entirely inside or entirely outside fires nothing. Only an up
   * button becomes over, and only an over button returns to up, so pressed and locked states are
   * left alone.
   */
  public void mouseMoved(MouseEvent e) {
    if (getBounds().contains(e.getX(), e.getY()) && !getBounds().contains(lastX, lastY)) {
      // cursor enters bounds
      if (handCursor) {
        canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
      notifyEnter();
      if (state == 0) {
        setState(1);
      }
    }
    else if (!getBounds().contains(e.getX(), e.getY()) && getBounds().contains(lastX, lastY)) {
      // cursor leaves bounds
      canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      notifyExit();
      if (state == 1) {
        setState(0);
      }
    }
    lastX = e.getX();
    lastY = e.getY();
  }

  public void mousePressed(MouseEvent e) {
    // This matches only when the modifiers equal exactly BUTTON1_MASK, so a left press with a
    // modifier key held is ignored. The press position is recorded even outside the bounds,
    // because mouseReleased checks it.
    switch (e.getModifiers()) {
      case InputEvent.BUTTON1_MASK:
        pressX = e.getX();
        pressY = e.getY();
        if (containsPoint(pressX, pressY)){
          if(state!=3)setState(2);
        } 
        break;
    }
  }

  public void mouseReleased(MouseEvent e) {
    switch (e.getModifiers()) {
      case InputEvent.BUTTON1_MASK:
        int releaseX = e.getX();
        int releaseY = e.getY();

        // Activation needs an unlocked button and both the press and the release inside the
        // bounds. Pressing inside and releasing outside cancels.
        if ((state != 3) && getBounds().contains(pressX, pressY) && getBounds().contains(releaseX, releaseY)) {
          notifyActivate();
          // The cursor is still inside, so a pressed button goes back to over rather than up.
          if(state == 2)setState(1);
        }
        else {
          // press or release outside bounds: no action
          if(state == 2)setState(0);
        }
        break;
    }
  }

  public void tick() {
    inputHandler.dispatchEvents();
  }

  /**
   * Recognises x, y, width and height. A value that fails to parse is reported through traceValue
   * and the setter is not called; any other key is ignored.
   */
  public void setAttribute(String key, String val) {
    if (key.equalsIgnoreCase("x")) {
      try {
        setX(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("y")) {
      try {
        setY(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("width")) {
      try {
        setWidth(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("height")) {
      try {
        setHeight(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
  }

  /**
   * Until this runs, the queue stays attached to the canvas and keeps receiving events.
   */
  public void onRemoved() {
    canvas.removeMouseListener(inputHandler);
    canvas.removeMouseMotionListener(inputHandler);
    canvas.removeKeyListener(inputHandler);
    inputHandler.setListener(null);
  }

  public void setCallback(ButtonListener l) {
    callback = l;
  }

  public void setState(int state) {
    if(this.state != state){
      setVisible(true);
    }
    this.state = state;
  }
}
