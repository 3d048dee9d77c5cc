package com.belriza.game.diamondfever;

import java.util.Random;

/**
 * An int counter (score, level) kept XOR-ed with a key word, so it does not stand in memory as
 * itself. describe gives the value XOR-ed with a word of a fixed shared table at a random
 * position, followed by "i" and that position, for example "1234i45", for the receiving server.
 */
public class ElapsedTimer {
    private static final byte[] shared = new byte[256];
    static {
        new Random(5492123L).nextBytes(shared);
    }
    private Random random = new Random();
    private int key;
    private int stored;
    public long startMillis;
    public String label;

    public ElapsedTimer() {
        setValue(0);
    }

    /** Starts the counter at 0, stamped with a start time and a label (the visit id). */
    public void start(long millis, String text) {
        startMillis = millis;
        label = text;
        setValue(0);
    }

    public void setValue(int value) {
        key = random.nextInt();
        stored = value ^ key;
    }

    public int getValue() {
        return stored ^ key;
    }

    public void add(int amount) {
        setValue(getValue() + amount);
    }

    public int elapsed() {
        return getValue();
    }

    public String describe() {
        int position = random.nextInt(256);
        return (getValue() ^ sharedWord(position)) + "i" + position;
    }

    static int sharedWord(int position) {
        int word = 0;
        for (int i = 0; i < 4; i++) {
            word |= (shared[(position + i) % 256] & 0xFF) << (8 * i);
        }
        return word;
    }
}
