/*
 * Holds a version string that starts as "1.0".
 */
package com.belriza.game.mirrormagic;

public class AppInfo {
    public String version = "1.0";
}
