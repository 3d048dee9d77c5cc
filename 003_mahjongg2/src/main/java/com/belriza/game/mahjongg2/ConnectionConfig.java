/*
 * Parses and checks a connection address in the constructor, accepting only the protocol named by
 * PropertyKeys.httpScheme. Its Transport posts each request's values as a URL-encoded form, stores
 * the response code in the request and then fires the sent event.
 */
package com.belriza.game.mahjongg2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * The address of a Connection, "http://host[:port]/path", and its transport, which posts each
 * request's values as a form to that address.
 */
public class ConnectionConfig
{
	public URL url;
	public Transport transport = new Transport();

	public ConnectionConfig(String address) throws ConnectionException
	{
		try
		{
			// A malformed address becomes a ConnectionException.
			url = new URL(address);
		}
		catch (Exception e)
		{
			throw new ConnectionException();
		}
		if (!url.getProtocol().equals(PropertyKeys.httpScheme))
			throw new ConnectionException();
	}

	public String getHost()
	{
		return url.getHost();
	}

	public int getPort()
	{
		// Port -1 means none was given, so the protocol's default is used, for example 80 for
		// http.
		return url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
	}

	public Transport getTransport()
	{
		return transport;
	}

	/** Sends requests over HTTP; each send is one POST, so open and close hold nothing. */
	public class Transport
	{
		public void open(Connection connection, ConnectionConfig config, Socket socket, InputStream in, OutputStream out) throws IOException
		{
		}

		public void send(Connection connection, RequestParams request) throws IOException
		{
			// Keys name and score with values "a b" and "10" give "name=a+b&score=10", in the
			// order getKeys returns them.
			StringBuffer body = new StringBuffer();
			Enumeration keys = request.getKeys();
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(request.getString(key), "UTF-8"));
			}
			HttpURLConnection http = (HttpURLConnection)url.openConnection();
			try
			{
				http.setDoOutput(true);
				http.setRequestMethod("POST");
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = http.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				// For a 4xx or 5xx status getInputStream throws IOException after the status is
				// stored, so fireSent is skipped.
				request.setStatus(http.getResponseCode());
				http.getInputStream().close();
			}
			finally
			{
				// The connection is released in finally whether the exchange succeeds or throws.
				http.disconnect();
			}
			connection.fireSent(new ResultEvent(connection, request));
		}

		public void close(Connection connection)
		{
		}
	}
}
