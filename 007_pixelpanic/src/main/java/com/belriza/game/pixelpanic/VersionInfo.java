package com.belriza.game.pixelpanic;

/**
 * Contains the version number of this artifact.
 */
public class VersionInfo {
    /**
     * An instance field, so it is read through an object, not statically.
     */
    public String version = "1.7.0";
}
