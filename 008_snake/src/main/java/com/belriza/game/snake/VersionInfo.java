/*
 * Holds the version string as a public instance field.
 */
package com.belriza.game.snake;

public class VersionInfo
{
    public String version = "1.7.0";
    
    public VersionInfo() {
        
    }
}
