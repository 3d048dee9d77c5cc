package com.belriza.game.mirrormagic;

import java.util.Hashtable;

/**
 * ServerUrl  Server URL parsing object
 */
public class ServerUrl {

	/**********************************************************************
	* MEMBERS
	**********************************************************************/

	/**
	 * host name part of URL
	 */
	private String host;

	/**
	 * directory path part of URL
	 */
	private String path;

	/**
	 * optional set of headers specified in URL
	 */
	private Hashtable headers;

	/**
	 * port number part of URL
	 */
	private int port = 80;

	/**
	 * the protocol object
	 */
	private Protocol protocol;

	/**********************************************************************
	* METHODS
	**********************************************************************/

	/**
	 * The Constructor.  Takes a url string to parse for protocol, host, port, and path.
	 * Surrounding spaces are trimmed and the host is lowercased.
	 * @param url the url string to parse
	 * @throws MalformedServerUrlException if malformed url
	 */
	public ServerUrl(String url) throws MalformedServerUrlException {
		super();

		headers = new Hashtable();
		int pos;

		try {
			/*
			 * clean up the string first, and make sure it ends in proper slash
			 */
			String msg = url.trim();
			if (msg.endsWith("/") == false) {
				msg = msg + "/";
			}

			pos = msg.indexOf("://");
			// Rejects a URL with no "://" or with an empty scheme.
			if (pos <= 0) {
				throw new MalformedServerUrlException();
			}

			if ((msg.substring(0, pos).toUpperCase()).equals("HTTP")) {
				protocol = new HttpProtocol();
			} else if ((msg.substring(0, pos).toUpperCase()).equals("ZTP")) {
				protocol = new ZtpProtocol();
			} else {
				// Other schemes are loaded by class name from the uppercased scheme: "abc" needs
				// com.belriza.net.client.ABCProtocol. A failed load ends up as
				// MalformedServerUrlException.
				protocol = (Protocol) Class.forName("com.belriza.net.client." + (msg.substring(0, pos).toUpperCase()) + "Protocol").newInstance();
			}

			msg = msg.substring(pos + 3);
			pos = msg.indexOf("/");
			if (pos <= 0) {
				throw new MalformedServerUrlException();
			}

			host = msg.substring(0, pos).toLowerCase();
			path = msg.substring(pos + 1);  // path excludes the leading slash

			// Without a colon the port stays 80. "host:" with an empty port fails in parseInt and
			// is reported as malformed.
			pos = host.indexOf(":");
			if (pos == 0) {
				throw new MalformedServerUrlException();
			}
			if (pos > 0) {
				port = Integer.parseInt(host.substring(pos+1));
				host = host.substring(0,pos);
			}

			/*
			 * query strings are not allowed
			 */
			if (path.indexOf("?") >= 0) {
				throw new MalformedServerUrlException();
			}

			// Only one trailing slash is removed: "a/b/" becomes "a/b".
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
		} catch (Exception ex) {
			// Every failure becomes MalformedServerUrlException, including a null url and a
			// non-numeric port. The cause is not kept.
			throw new MalformedServerUrlException();
		}
	}

	/**
	 * getPath
	 * @return String
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * getHost
	 * @return String
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * getHeaders
	 * @return Hashtable
	 */
	public Hashtable getHeaders() {
		return this.headers;
	}

	/**
	 * getPort
	 * @return int
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * getProtocol
	 * @return Protocol
	 */
	public Protocol getProtocol() {
		return this.protocol;
	}

}
