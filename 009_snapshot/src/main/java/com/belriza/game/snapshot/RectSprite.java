package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A node of the drawing tree whose bounds are the rectangle itself. When dirty it draws its part of
 * its background image (an image in screen coordinates) and then its own content (drawState);
 * its children are visited on every draw.
 */
public class RectSprite extends Rectangle {
   public Image image;
   public boolean dirty = true;
   public Vector children = new Vector();

   public RectSprite (Rectangle aBounds) {
      this(aBounds, null);
   }

   public RectSprite (Rectangle aBounds, Image aImage) {
      super(aBounds);
      image = aImage;
   }

   public void draw (Graphics g) {
      if (dirty) {
         // Cleared first, so drawState may mark the sprite dirty again to ask for another frame.
         dirty = false;
         if (image != null) {
            g.drawImage(image, x, y, x + width, y + height, x, y, x + width, y + height, null);
         }
         drawState(g);
      }
      for (int i = 0; i < children.size(); i++) {
         ((RectSprite)children.elementAt(i)).draw(g);
      }
   }

   /** Draws the sprite's own content. */
   public void drawState (Graphics g) {
   }

   /** Marks the sprite and all its children for drawing. */
   public void markDirty () {
      dirty = true;
      for (int i = 0; i < children.size(); i++) {
         ((RectSprite)children.elementAt(i)).markDirty();
      }
   }

   public void add (RectSprite aChild) {
      if (!hasChild(aChild)) {
         children.addElement(aChild);
      }
   }

   private boolean hasChild (RectSprite aChild) {
      for (int i = 0; i < children.size(); i++) {
         if (children.elementAt(i) == aChild) {
            return true;
         }
      }
      return false;
   }
}
