package com.belriza.game.snapshot;

/**
 * Tracks version information for Snapshot.
 */
public class VersionInfo {

    /** Version string. */
    public String version = "1.7.0";
}
