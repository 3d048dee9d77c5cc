package com.belriza.game.mirrormagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Protocol base class for all the protocols that the connection can use
 */
public abstract class Protocol {

	/**********************************************************************
	* METHODS
	**********************************************************************/
	/**
	* open  opens the connection
	* @param connection the connection being opened
	* @param serverURL url used for this connection
	* @param socket TCP/IP reference
	* @param input incoming stream reference
	* @param output outgoing stream reference
	* @throws IOException
	*/
	public abstract void open(Connection connection, ServerUrl serverURL, Socket socket, InputStream input, OutputStream output) throws IOException;

	/**
	* close  closes the connection
	*/
	public abstract void close(Connection connection);

	/**
	* send  attempts to issue the given request to the server
	* @param request request to send to server
	* @throws IOException
	*/
	public abstract void send(Connection connection, Message request) throws IOException;
}
