/*
 * Makes a scene that receives mouse and key events and keeps a list of text boxes. Its draw runs
 * the subclass's paint and then draws every box on top in the order added, before clearing
 * fullRepaint. The listener methods are empty, so a subclass overrides only those it needs.
 */
package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * A scene that takes input and shows text boxes over its own painting.
 */
public abstract class Screen extends Scene implements MouseListener, KeyListener {
   /** Text boxes drawn over the screen on every frame. */
   public Vector messages = new Vector();

   public Screen (String aName) {
      super(aName);
   }

   public void repaintScreen () {
      refresh();
   }

   public void addMessage (MessageBox aMessage) {
      // The same box added twice is kept and drawn once.
      if (!messages.contains(aMessage)) {
         messages.addElement(aMessage);
      }
   }

   /**
    * Boxes are drawn on every frame after paint, whether or not they are dirty, so they stay above
    * the painting.
    */
   public void draw (Graphics g) {
      paint(g);
      for (int i = 0; i < messages.size(); i++) {
         ((MessageBox)messages.elementAt(i)).draw(g);
      }
      fullRepaint = false;
   }

   public String getDebugInfo () {
      // Example: "Menu: 2 messages, full repaint pending".
      return getName() + ": " + messages.size() + " messages" + (fullRepaint ? ", full repaint pending" : "");
   }

   public void mouseClicked (MouseEvent aEvent) {
   }

   public void mousePressed (MouseEvent aEvent) {
   }

   public void mouseReleased (MouseEvent aEvent) {
   }

   public void mouseEntered (MouseEvent aEvent) {
   }

   public void mouseExited (MouseEvent aEvent) {
   }

   public void keyTyped (KeyEvent aEvent) {
   }

   public void keyPressed (KeyEvent aEvent) {
   }

   public void keyReleased (KeyEvent aEvent) {
   }
}
