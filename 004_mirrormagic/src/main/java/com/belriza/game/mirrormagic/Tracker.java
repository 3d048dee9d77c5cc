package com.belriza.game.mirrormagic;

import java.applet.Applet;

/**
 * Stand-in for the page tracking service, which is not part of this project: it only remembers
 * the applet it was attached to.
 */
public class Tracker {
    public static Applet attached;

    public static void attach(Applet applet) {
        attached = applet;
    }
}
