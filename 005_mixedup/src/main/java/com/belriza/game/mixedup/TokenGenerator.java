/*
 * Keeps an int only in masked form. setSeed stores it XORed with four bytes of the instance
 * permutation, read from a random position. getSeed applies the same mask and returns the stored
 * value as long as the table and position stay unchanged. toText re-masks the value with the
 * shared table at that position.
 */
package com.belriza.game.mixedup;

import java.util.Random;

public class TokenGenerator extends ByteScrambler implements Cloneable {
    private int encodedSeed;

    public TokenGenerator() {
        this(0);
    }

    public TokenGenerator(int seed) {
        setSeed(seed);
    }

    /**
     * The superclass constructor still runs first and builds a fresh instance table before these
     * fields are set.
     */
    private TokenGenerator(int encodedSeed, int position, long seed) {
        this.encodedSeed = encodedSeed;
        this.position = position;
        rng = new Random(seed);
    }

    public String toText() {
        int encoded = getSeed();
        int keyword = (sharedPermutation[position]
                + (sharedPermutation[(position + 1) % 256] << 8)
                + (sharedPermutation[(position + 2) % 256] << 16)
                + (sharedPermutation[(position + 3) % 256] << 24)) ^ encoded;
        // The output is the keyword, then "i", then the position, e.g. "-123i7".
        return String.valueOf(
                String.valueOf(
                        new StringBuffer(String.valueOf(String.valueOf(keyword))).append("i").append(position)));
    }

    public int getSeed() {
        return (permutation[position]
                + (permutation[(position + 1) % 256] << 8)
                + (permutation[(position + 2) % 256] << 16)
                + (permutation[(position + 3) % 256] << 24)) ^ encodedSeed;
    }

    public void setSeed(int seed) {
        // nextFloat is below 1, so position lies in 0–255. Reads wrap modulo 256, so position 254
        // uses bytes 254, 255, 0 and 1.
        position = (int) (rng.nextFloat() * 256.0f);
        encodedSeed = seed ^ (permutation[position]
                + (permutation[(position + 1) % 256] << 8)
                + (permutation[(position + 2) % 256] << 16)
                + (permutation[(position + 3) % 256] << 24));
    }

    public Object clone() throws CloneNotSupportedException {
        return new TokenGenerator(encodedSeed, position, startTime);
    }
}
