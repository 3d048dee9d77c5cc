/*
 * Stores a copy of the input with each byte masked by the inherited table, starting at a fresh
 * random offset in 0..255 on every setData and wrapping modulo 256. The static xorWithOffset works
 * on any array, masking with keyTable at the given offset and returning a new array.
 */
package com.belriza.game.caramba;

/**
 * Holds bytes XOR-masked with the key table at a random offset.
 */
public class XorBuffer extends XorKey {

  private static final XorBuffer EMPTY = new XorBuffer();
  private byte[] data;

  public XorBuffer() {
    this(new byte[0]);
  }

  public XorBuffer(byte[] bytes) {
    setData(bytes);
  }

  public static byte[] xorWithOffset(byte[] bytes, int offset) {
    if (offset < 0) {
      offset = Math.abs(offset);
    }

    byte[] decoded = new byte[bytes.length];

    for (int i = 0; i < bytes.length; i++) {
      // & binds tighter than ^, so only the low seven bits of each key entry are applied.
      decoded[i] = (byte)(bytes[i] ^ keyTable[(i + offset) % 256] & 127);
    }

    return decoded;
  }

  public void setData(byte[] bytes) {
    this.offset = (int)(random.nextFloat() * 256.0F);
    this.data = new byte[bytes.length];

    for (int i = 0; i < bytes.length; i++) {
      this.data[i] = (byte) (bytes[i] ^ table[(this.offset + i) % 256]);
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Copying is refused outright; any clone call throws.
    throw new CloneNotSupportedException();
  }
}
