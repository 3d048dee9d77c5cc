package com.belriza.game.diamondfever;

/**
 * Stand-in for the page-side display helper that the applet attaches when its cheats flag is set;
 * what that helper did is not known, so attaching only notes it on the console.
 */
public class DisplayHelper {

    public static void attach(GameApplet applet) {
        System.out.println("DisplayHelper attached to " + applet.getClass().getName());
    }
}
