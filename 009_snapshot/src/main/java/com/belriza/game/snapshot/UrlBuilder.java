package com.belriza.game.snapshot;

import java.text.MessageFormat;

/**
 * Fills {0} of a MessageFormat pattern. Single quotes in the pattern are kept as they are.
 */
public class UrlBuilder {

   public static String build (String aPattern, Object aArgument) {
      StringBuffer escaped = new StringBuffer();
      for (int i = 0; i < aPattern.length(); i++) {
         char c = aPattern.charAt(i);
         escaped.append(c);
         if (c == '\'') {
            escaped.append('\'');
         }
      }
      // A Long is given as its plain digits, without grouping.
      Object value = aArgument instanceof Number ? aArgument.toString() : aArgument;
      return MessageFormat.format(escaped.toString(), new Object[] { value });
   }
}
