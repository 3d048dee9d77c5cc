package com.belriza.game.snapshot;

/**
 * Snapshot entry class extending {@link SnapshotBase}.
 */
public class Snapshot extends SnapshotBase {


}
