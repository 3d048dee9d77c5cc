package com.belriza.game.mirrormagic;

import java.util.Random;

/**
 * Mask tables for bytes held in memory: one mask per instance and one shared scramble table.
 */
public abstract class MaskedValue {
    public static final int[] scrambleTable = new int[256];
    public final int[] mask = new int[256];
    public int offset;
    public Random random;

    static {
        Random fixed = new Random(7310471L);
        for (int i = 0; i < 256; i++) {
            scrambleTable[i] = fixed.nextInt(256);
        }
    }

    public MaskedValue() {
        random = new Random(System.currentTimeMillis());
        for (int i = 0; i < 256; i++) {
            mask[i] = random.nextInt(256);
        }
    }
}
