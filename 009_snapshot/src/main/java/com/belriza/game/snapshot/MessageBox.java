/*
 * Draws one text line inside a rectangle. The constructor splits the property string and hands
 * each key and value to setProperty, which fills bounds, font, colours and alignment. Setters that
 * change the look set dirty, and draw clears it. draw fills the optional background, then places
 * the text horizontally by alignment and vertically centred, in the rectangle that getBounds
 * shifts down by line rows.
 */
package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * One line of text in a box. The box is given as a property string "key=value;...", with the keys
 * x, y, width, height, font ("name,style,size"), colorfg, colorbg (optional fill) and alignh
 * (left, center, right). The line number moves the box down by its own height, so several boxes
 * can share one area as rows.
 */
public class MessageBox implements Actor {
   public static final int LEFT = 0;
   public static final int CENTER = 1;
   public static final int RIGHT = 2;

   public Rectangle bounds = new Rectangle();
   public String text;
   public Font font;
   public Color foreground = Color.white;
   public Color background;
   public int alignment = LEFT;
   public int line = 0;
   public boolean visible = true;
   public boolean enabled = true;
   /**
    * Starts true so a new box counts as needing its first draw.
    */
   public boolean dirty = true;

   public MessageBox (String aText, String aProperties) {
      // A null text becomes empty, so stringWidth and drawString never see null.
      text = (aText == null) ? "" : aText;
      if (aProperties != null) {
         String[] entries = ColorParser.split(aProperties, ";");
         for (int i = 0; i < entries.length; i++) {
            int index = entries[i].indexOf('=');
            // index > 0 skips entries with no '=' or with an empty key, such as "bold" or "=5"; an
            // empty value is still passed on.
            if (index > 0) {
               // Key and value are trimmed, so "x = 10" works; a later entry for the same key
               // overrides an earlier one.
               setProperty(entries[i].substring(0, index).trim(), entries[i].substring(index + 1).trim());
            }
         }
      }
   }

   private void setProperty (String aKey, String aValue) {
      if (aKey.equalsIgnoreCase("x")) {
         bounds.x = ColorParser.parseInt(aValue);
      } else if (aKey.equalsIgnoreCase("y")) {
         bounds.y = ColorParser.parseInt(aValue);
      } else if (aKey.equalsIgnoreCase("width")) {
         bounds.width = ColorParser.parseInt(aValue);
      } else if (aKey.equalsIgnoreCase("height")) {
         bounds.height = ColorParser.parseInt(aValue);
      } else if (aKey.equalsIgnoreCase("font")) {
         font = ColorParser.parseFont(aValue);
      } else if (aKey.equalsIgnoreCase("colorfg")) {
         foreground = ColorParser.parse(aValue);
      } else if (aKey.equalsIgnoreCase("colorbg")) {
         background = ColorParser.parse(aValue);
      } else if (aKey.equalsIgnoreCase("alignh")) {
         // Any value other than center or right, in any case, gives LEFT.
         alignment = aValue.equalsIgnoreCase("center") ? CENTER : aValue.equalsIgnoreCase("right") ? RIGHT : LEFT;
      } else {
         // An unknown key is only printed; the box keeps its defaults for it.
         System.out.println("Unknown text box property: " + aKey);
      }
   }

   public String getText () {
      return text;
   }

   public void setText (String aText) {
      text = (aText == null) ? "" : aText;
      dirty = true;
   }

   public void setStyle (Font aFont) {
      font = aFont;
      dirty = true;
   }

   public void setLine (int aLine) {
      line = aLine;
   }

   public void setAlignment (int aAlignment) {
      alignment = aAlignment;
   }

   /** Makes the box visible and asks for it to be drawn. */
   public void show () {
      visible = true;
      dirty = true;
   }

   /** The box on screen, moved down by the line number. */
   public Rectangle getBounds () {
      return new Rectangle(bounds.x, bounds.y + line * bounds.height, bounds.width, bounds.height);
   }

   public void draw (Graphics g) {
      if (!visible || !enabled) return;
      // A hidden or disabled box returns before this and stays dirty.
      dirty = false;
      Rectangle box = getBounds();
      if (background != null) {
         g.setColor(background);
         g.fillRect(box.x, box.y, box.width, box.height);
      }
      // Without a font the Graphics keeps whatever font it already has.
      if (font != null) {
         g.setFont(font);
      }
      FontMetrics fm = g.getFontMetrics();
      int x = box.x;
      if (alignment == CENTER) {
         // Example: width 200 and text width 80 give x + 60; text wider than the box gets a
         // negative offset and starts left of it.
         x += (box.width - fm.stringWidth(text)) / 2;
      } else if (alignment == RIGHT) {
         x += box.width - fm.stringWidth(text);
      }
      // Puts the span from ascent to descent in the middle: height 20, ascent 12, descent 4 give a
      // baseline at box.y + 14, glyphs from 2 to 18.
      int y = box.y + (box.height + fm.getAscent() - fm.getDescent()) / 2;
      g.setColor(foreground);
      g.drawString(text, x, y);
   }

   public void setX (int aX) {
      bounds.x = aX;
      dirty = true;
   }

   public void setY (int aY) {
      bounds.y = aY;
      dirty = true;
   }

   public boolean isVisible () {
      return visible;
   }

   public void setVisible (boolean aVisible) {
      visible = aVisible;
      dirty = true;
   }

   public void setEnabled (boolean aEnabled) {
      enabled = aEnabled;
      dirty = true;
   }

   public void refresh () {
      dirty = true;
   }
}
