package com.belriza.game.mirrormagic;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Name/value pairs of one request, kept in the order they were put.
 */
public class Message {
    private Vector names = new Vector();
    private Vector values = new Vector();

    public void put(String name, String value) {
        names.addElement(name);
        values.addElement(value);
    }

    public Enumeration names() {
        return names.elements();
    }

    public String get(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : (String) values.elementAt(i);
    }
}
