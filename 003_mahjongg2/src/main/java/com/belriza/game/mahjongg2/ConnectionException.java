package com.belriza.game.mahjongg2;

import java.net.MalformedURLException;

/**
 * Thrown when a connection address cannot be used.
 */
public class ConnectionException extends MalformedURLException {
}
