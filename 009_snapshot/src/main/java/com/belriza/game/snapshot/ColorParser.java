package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Parsers for the value formats of the settings and of MessageBox property strings: colours as
 * hex ("#rrggbb" or "rrggbb") or "r,g,b", integers with an optional leading '#' for hex, fonts
 * as "name,style|style,size", and lists split at a separator.
 */
public class ColorParser {

   public static Color parse (String aText) {
      try {
         if (aText.charAt(0) == '#') {
            return new Color(Integer.parseInt(aText.substring(1), 16));
         }
         return new Color(Integer.parseInt(aText, 16));
      } catch (Exception e) {
         String[] parts = split(aText, ",");
         if (parts.length != 3) {
            throw new RuntimeException("Invalid color: " + aText);
         }
         return new Color(parseInt(parts[0]), parseInt(parts[1]), parseInt(parts[2]));
      }
   }

   public static int parseInt (String aText) {
      try {
         if (aText.charAt(0) == '#') {
            return Integer.parseInt(aText.substring(1), 16);
         }
         return Integer.parseInt(aText.trim(), 10);
      } catch (Exception e) {
         throw new RuntimeException("Invalid integer: " + aText);
      }
   }

   /** For example "Dialog,bold|italic,12" gives a bold italic 12 point Dialog. */
   public static Font parseFont (String aText) {
      String[] parts = split(aText, ",");
      if (parts.length != 3) {
         throw new RuntimeException("Invalid font: " + aText);
      }
      String[] styles = split(parts[1], "|");
      int style = Font.PLAIN;
      for (int i = 0; i < styles.length; i++) {
         if (styles[i].equalsIgnoreCase("bold")) {
            style |= Font.BOLD;
         } else if (styles[i].equalsIgnoreCase("italic")) {
            style |= Font.ITALIC;
         } else if (!styles[i].equalsIgnoreCase("plain")) {
            throw new RuntimeException("Invalid font style: " + styles[i]);
         }
      }
      return new Font(parts[0], style, parseInt(parts[2]));
   }

   /** Splits at each separator, trimming the parts and dropping empty ones. */
   public static String[] split (String aText, String aSeparator) {
      Vector parts = new Vector();
      int start = 0;
      while (true) {
         int end = aText.indexOf(aSeparator, start);
         if (end == -1) {
            end = aText.length();
         }
         String part = aText.substring(start, end).trim();
         if (part.length() > 0) {
            parts.addElement(part);
         }
         if (end >= aText.length()) {
            break;
         }
         start = end + aSeparator.length();
      }
      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }
}
