package com.belriza.game.mixedup;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Vector;

/**
 * The tail of the score page's path: the fields joined by commas, URL-encoded, then a comma and
 * the MD5 digest of the joined fields in hex, so the server can tell a changed tail.
 */
public class SignatureUtils {
	public static String sign(Vector fields) {
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			if (i > 0) {
				joined.append(',');
			}
			joined.append(fields.elementAt(i));
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return URLEncoder.encode(joined.toString(), "UTF-8") + "," + hex;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
