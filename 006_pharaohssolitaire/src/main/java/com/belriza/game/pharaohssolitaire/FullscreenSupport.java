package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;

/**
 * Stand-in for the page's full-screen support, which belonged to the browser page and is not
 * rebuilt: the applet keeps the size of its tag.
 */
public class FullscreenSupport {

    public static void enable(Applet applet) {
    }
}
