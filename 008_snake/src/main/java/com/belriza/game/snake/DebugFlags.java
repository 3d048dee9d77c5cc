package com.belriza.game.snake;

/**
 * Debug switches. The host sets cheatsEnabled from the debug setting after the settings load.
 */
public class DebugFlags
{
    /** With cheats on, space skips to the next level. */
    public static boolean cheatsEnabled = false;
}
