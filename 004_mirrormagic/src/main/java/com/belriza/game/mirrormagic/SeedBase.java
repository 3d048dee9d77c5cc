/*
 * Builds two tables of 256 values from 0 to 255: a shared one, filled once from a fixed seed so it
 * is the same on every run, and a per-instance one seeded from the clock.
 */
package com.belriza.game.mirrormagic;

import java.util.Random;

/**
 * Key tables for values masked in memory: one table per instance and one shared token table.
 */
public abstract class SeedBase {
    public static final int[] tokenTable = new int[256];
    public static String label;
    public final int[] keyTable = new int[256];
    public int index;
    public Random random;
    public long seedValue;

    static {
        Random fixed = new Random(5492123L);
        for (int i = 0; i < 256; i++) {
            tokenTable[i] = fixed.nextInt(256);
        }
    }

    /**
     * Two instances built in the same millisecond get equal key tables.
     */
    public SeedBase() {
        seedValue = System.currentTimeMillis();
        random = new Random(seedValue);
        for (int i = 0; i < 256; i++) {
            keyTable[i] = random.nextInt(256);
        }
    }

    /**
     * Only stores the values and leaves keyTable as it is; label is static, so the new text
     * applies to every instance.
     */
    public void reseed(long time, String text) {
        seedValue = time;
        label = text;
    }
}
