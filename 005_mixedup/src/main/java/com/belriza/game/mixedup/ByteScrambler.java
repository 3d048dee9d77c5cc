/*
 * Builds byte permutation tables with an RC4-style key schedule. Each instance gets its own table,
 * keyed from a time-seeded Random. A class-wide table is keyed from a fixed seed and built only by
 * the first instance, so it comes out the same in every run. setKey and setKeyFromText rebuild
 * only the per-instance table from a caller's key, and subclasses read both tables to mask values.
 */
package com.belriza.game.mixedup;

import java.util.Random;

public abstract class ByteScrambler {

    /**
     * Per-instance permutation of 0–255, stored as signed bytes; entries above 127 read back
     * negative unless masked.
     */
    public final byte[] permutation = new byte[256];
    public static final byte[] sharedPermutation = new byte[256];

    public int position;
    public long startTime;
    public Random rng;
    public Random fixedRng;

    public static String label;
    public static boolean initialized;

    public ByteScrambler() {
        startTime = System.currentTimeMillis();
        rng = new Random(startTime);
        fixedRng = new Random(5492123L);
        byte[] randomKey = new byte[256];
        rng.nextBytes(randomKey);
        byte[] fixedKey = new byte[256];
        fixedRng.nextBytes(fixedKey);
        for (int i = 0; i < 256; i++) {
            permutation[i] = (byte) i;
            if (!initialized) {
                sharedPermutation[i] = (byte) i;
            }
        }
        int idx = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            int val = permutation[i];
            // + binds tighter than &, so this is (j + key byte + val) & 0xFF, which keeps j in
            // 0–255 even though key bytes and val can be negative.
            j = j + randomKey[idx] + val & 0xFF;
            int swap = permutation[j];
            permutation[j] = (byte) (val & 0xFF);
            permutation[i] = (byte) (swap & 0xFF);
            // The key index wraps to 0 after the last byte, so a short key repeats: with a 3-byte
            // key the bytes used run 0, 1, 2, 0, 1, 2 and so on.
            idx = idx >= randomKey.length - 1 ? 0 : idx + 1;
        }
        if (!initialized) {
            int k = 0;
            int idx2 = 0;
            for (int i = 0; i < 256; i++) {
                int val = sharedPermutation[i];
                k = k + fixedKey[idx2] + val & 0xFF;
                int swap = sharedPermutation[k];
                sharedPermutation[k] = (byte) (val & 0xFF);
                sharedPermutation[i] = (byte) (swap & 0xFF);
                idx2 = idx2 >= fixedKey.length - 1 ? 0 : idx2 + 1;
            }
            initialized = true;
        }
    }

    public void setKey(byte[] key) {
        // A null or empty key leaves the current table unchanged.
        if (key == null || key.length <= 0) {
            return;
        }
        int idx = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            permutation[i] = (byte) i;
        }
        for (int i = 0; i < 256; i++) {
            int val = permutation[i];
            j = j + key[idx] + val & 0xFF;
            int swap = permutation[j];
            permutation[j] = (byte) (val & 0xFF);
            permutation[i] = (byte) (swap & 0xFF);
            idx = idx >= key.length - 1 ? 0 : idx + 1;
        }
    }

    /**
     * Only lbl is kept, in a static field shared by every instance; time is ignored.
     */
    public void setLabel(long time, String lbl) {
        label = lbl;
    }

    public void setKeyFromText(String text) {
        byte[] keyBytes = new byte[256];
        long sum = 0L;
        // The Random seed is the sum of character codes, e.g. "ab" gives 97 + 98 = 195. Null or
        // empty text gives seed 0.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                sum += text.charAt(i);
            }
        }
        new Random(sum).nextBytes(keyBytes);
        setKey(keyBytes);
    }
}
