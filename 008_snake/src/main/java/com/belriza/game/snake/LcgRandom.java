package com.belriza.game.snake;

import java.io.Serializable;

/** Linear-congruential RNG used for food placement. */
public class LcgRandom implements Serializable {
    // serialization version
    public static final long serialVersionUID = 3905348978240129619L;

    /**
     * The multiplier, addend and 48-bit mask match java.util.Random, so a given seed yields the
     * same next() sequence.
     */
    private static final long MULTIPLIER = 25214903917L;
    private static final long ADDEND = 11L;
    private static final long MASK = (1L << 48) - 1;
    private static final int BYTE_BITS = 8;
    private static final int NIBBLE_BITS = 4;
    private long seed;
    private boolean hasSpareGaussian = false;

    /** Builds a generator seeded from the current wall-clock time. */
    public LcgRandom() {
        this(System.currentTimeMillis());
    }

    /** Builds a generator seeded with an explicit value. */
    public LcgRandom(long initialSeed) {
        setSeed(initialSeed);
    }

    /**
     * Reseeds the generator using the same bit-scrambling logic as Java's Random.
     * Parameter newSeed is the raw seed value.
     */
    public synchronized void setSeed(long newSeed) {
        // As in java.util.Random, the seed is XORed with the multiplier and cut to 48 bits.
        seed = (newSeed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
        this.hasSpareGaussian = false;
    }

    /** Generates a float in [0.0,1.0). */
    public float nextFloat() {
        // 24 high bits divided by 2^24, so the largest result is (2^24-1)/2^24.
        return next(24) / ((float) (1 << 24));
    }

    /**
     * Advances the 48-bit seed and returns the high-order bits for the requested width.
     * Parameter bits chooses how many high-order bits from the next seed are returned.
     */
    public synchronized int next(int bits) {
        long nextSeed = (seed * MULTIPLIER + ADDEND) & MASK;
        seed = nextSeed;
        // bits must be 1..32. High bits are returned because the low bits of an LCG repeat with
        // short periods.
        return (int) (nextSeed >>> (48 - bits));
    }
}
