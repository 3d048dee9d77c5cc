/*
 * storeKeyed XORs byte i with keyTable[(offset+i) % 256] under a fresh random offset on each call,
 * so the table wraps every 256 bytes. applyKey instead XORs with the low 7 bits of staticKeyTable,
 * takes negative keys as positive, and returns a new array. Applying it twice with one key
 * restores the input.
 */
package com.belriza.game.twoofakind;

// Byte array held XOR-masked against the key table at a random offset
public class XorByteBuffer extends KeyedBase {
    private static final XorByteBuffer EMPTY = new XorByteBuffer();
    private byte[] data;

    public XorByteBuffer(byte[] bytes) {
        this.storeKeyed(bytes);
    }

    public static byte[] applyKey(byte[] data, int key) {
        if (key < 0) key = Math.abs(key);
        byte[] temp = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            temp[i] = (byte) (data[i] ^ (staticKeyTable[(i + key) % 256] & 0x7F));
        }
        return temp;
    }

    /**
     * Cloning always throws, so the masked state cannot be copied this way.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public XorByteBuffer() {
        this(new byte[0]);
    }

    public void storeKeyed(byte[] src) {
        this.keyOffset = (int) (random.nextFloat() * 256.0F);
        this.data = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            this.data[i] = (byte) (src[i] ^ keyTable[(this.keyOffset + i) % 256]);
        }
    }
}
