/*
 * Reads a named asset's whole byte stream from its URL into memory and marks it loaded. On any
 * exception it prints the path and returns the loaded flag without changing it.
 */
package com.belriza.game.twoofakind;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A data file of the code base, kept as bytes.
 */
public class DataAsset extends Asset {
	private byte[] data;

	public DataAsset(String name, String path, GameApplet applet) {
		super(name, path, applet);
	}

	public boolean load() {
		InputStream in = null;
		try {
			in = getUrl().openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 4096 bytes is appended in order.
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			data = out.toByteArray();
			loaded = true;
		} catch (Exception e) {
			System.err.println("Unable to load data: " + path);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return loaded;
	}
}
