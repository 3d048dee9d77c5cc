/*
 * Builds a URL-encoded form body from HttpParams and posts it with HttpURLConnection, throwing on
 * a non-2xx status.
 */
package com.belriza.game.mixedup;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * Posts form fields to a URL.
 */
public class HttpPoster {
	private URL url;
	private boolean doOutput;
	private boolean doInput;
	/**
	 * Empty by default, so calling send without setParams posts an empty body.
	 */
	private HttpParams params = new HttpParams();

	public HttpPoster(String address) throws Exception {
		url = new URL(address);
	}

	public void setDoOutput(boolean value) {
		doOutput = value;
	}

	public void setDoInput(boolean value) {
		doInput = value;
	}

	public void setParams(HttpParams value) {
		params = value;
	}

	/** Sends the fields as application/x-www-form-urlencoded and reads the answer. */
	public void send(int timeout) throws Exception {
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		// The same timeout in milliseconds bounds the connect and each read; zero means no limit.
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(doOutput);
		connection.setDoInput(doInput);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		StringBuffer body = new StringBuffer();
		for (Enumeration keys = params.getKeys(); keys.hasMoreElements();) {
			String key = (String)keys.nextElement();
			// Pairs are joined with &, and each key and value is URL-encoded as UTF-8, so a value
			// "a b" becomes "a+b".
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
		}
		try {
			// getOutputStream requires setDoOutput(true) to have been called first; otherwise it
			// throws.
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			if (doInput) {
				InputStream in = connection.getInputStream();
				try {
					// The reply is read to its end and discarded.
					while (in.read() != -1) {
					}
				} finally {
					in.close();
				}
			}
			// Any status outside 200 to 299, such as 302 or 500, becomes an exception naming the
			// code; this check comes after the reply has been read.
			if (status / 100 != 2) {
				throw new Exception("HTTP " + status);
			}
		} finally {
			// The connection is disconnected whether the post succeeds or fails.
			connection.disconnect();
		}
	}
}
