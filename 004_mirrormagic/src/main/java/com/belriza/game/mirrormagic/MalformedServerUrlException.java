package com.belriza.game.mirrormagic;

import java.net.MalformedURLException;

/**
 * MalformedServerUrlException  Thrown by the constructor of ServerUrl if the URL
 * cannot be parsed
 */
public class MalformedServerUrlException extends MalformedURLException {

}
