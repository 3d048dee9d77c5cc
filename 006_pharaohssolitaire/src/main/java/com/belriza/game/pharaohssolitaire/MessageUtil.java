package com.belriza.game.pharaohssolitaire;

import java.text.MessageFormat;

/**
 * java.text.MessageFormat treats single quotes (') as quoting characters and drops them.
 * Every single quote in the pattern is doubled first so that it is kept as a literal quote.
 */
public class MessageUtil {
	public static String format(String pattern,Object arg){
		return format(pattern,new Object[] {arg});
	}
	public static String format(String pattern, Object[] arg){
		int i = 0;
		while ((i = pattern.indexOf('\'',i))!= -1){
			pattern = pattern.substring(0,i) + '\'' /* escape into a literal quote */ + pattern.substring(i);
			// Step past both quotes so the inserted one is not matched again, e.g. "it's" becomes
			// "it''s".
			i += 2;
		}
		return MessageFormat.format(pattern,arg);
	}
}
