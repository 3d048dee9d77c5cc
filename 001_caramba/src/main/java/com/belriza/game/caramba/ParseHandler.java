/*
 * Callbacks a parser calls while reading a document: start and end, each element's opening with
 * attributes, its closing, and text.
 */
package com.belriza.game.caramba;

import java.util.Hashtable;

public interface ParseHandler{
    public void startDocument() throws Exception;
	public void endElement(String name) throws Exception;
	public void endDocument() throws Exception;
	public void startElement(String name, Hashtable tagAttributes) throws Exception;
	public void characters(String data) throws Exception;
}
