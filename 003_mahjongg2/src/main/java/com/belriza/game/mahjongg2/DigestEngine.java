/*
 * Computes a 16-byte message digest held as four 32-bit state words. update gathers input into
 * 64-byte blocks and hands each full block to transformBlock, which mixes it into state through 64
 * steps built from the round and mix helpers. digest then pads the message, appends its length in
 * bits and writes state out low byte first. count holds that length as low and high words and
 * buffer holds the bytes of an unfinished block; the expected order is reset (done by the
 * constructor), any number of update calls, then one digest.
 */
package com.belriza.game.mahjongg2;

public class DigestEngine
{
  public int[] state;
  public int[] count;
  public byte[] buffer;
  public static byte[] padding = null;
  /**
   * util is never assigned; the methods called through it are static, so Java binds them to
   * ByteUtils and the null reference is never read.
   */
  public static ByteUtils util = null;

  static
  {
    padding = new byte[64];
    for (int i = 1; i < padding.length; i++)
      padding[i] = (byte) 0;
    // Padding starts with a single 1 bit (0x80) followed by zero bytes.
    padding[0] = (byte) (1 << 7);
  }

  /**
   * mixF takes each bit from y where x has a 1 and from z where x has a 0; mixG does the same with
   * z as the selector.
   */
  public static final int mixF(int x, int y, int z) { return (x & y) | ((~x) & z); }
  public static final int mixG(int x, int y, int z) { return (x & z) | (y & (~z)); }
  public static final int mixH(int x, int y, int z) { return x ^ y ^ z; }
  public static final int mixI(int x, int y, int z) { return y ^ (x | (~z)); }

  /**
   * Each step adds a, the mixed value, the message word x and the constant t modulo 2^32, rotates
   * the sum left by s bits, then adds b.
   */
  public static final int roundF(int a, int b, int c, int d, int x, int s,
                           int t)
	{
		int r = util.addFour(a, mixF(b,c,d), x, t);
		r = util.rotateLeft(r,s);
		r = util.addTwo(r,b);
		return r;
	}

  public static final int roundG(int a, int b, int c, int d, int x, int s,
                           int t)
	{
		int r = util.addFour(a, mixG(b,c,d), x, t);
    r = util.rotateLeft(r,s);
    r = util.addTwo(r,b);
    return r;
	}

  public static final int roundH(int a, int b, int c, int d, int x, int s,
                           int t)
 	{
 		int r = util.addFour(a, mixH(b,c,d), x, t);
    r = util.rotateLeft(r,s);
    r = util.addTwo(r,b);
    return r;
	}
  public static final int roundI(int a, int b, int c, int d, int x, int s,
                           int t)
 	{
 		int r = util.addFour(a, mixI(b,c,d), x, t);
    r = util.rotateLeft(r,s);
    r = util.addTwo(r,b);
    return r;
	}

  public DigestEngine()
  {
    count = new int[2];
    state = new int[4];
    buffer = new byte[64];
    reset();
  }

  public void reset()
  {
    // Clearing count and buffer and restoring the fixed start state lets one engine hash another
    // message after digest.
    count[0] = count[1] = 0;
    state[0] = 0x67452301;
    state[1] = 0xefcdab89;
    state[2] = 0x98badcfe;
    state[3] = 0x10325476;
    for (int i = 0; i < buffer.length; i++)
      buffer[i] = 0;
  }

  public synchronized void update(String s)
  {
    int l = s.length();
    byte[] c = new byte[l];
    for (int i = 0; i < l; i++)
      c[i] = (byte) (s.charAt(i) & 0xFF);
    update(c, l);
  }

  public synchronized void update(byte[] input, int inputLen)
  {
    // index is the number of bytes already waiting in buffer, the byte count modulo 64.
    int i = 0, index = ((count[0] >>> 3) & 0x3F);

    // count[0] is compared as unsigned: if adding inputLen*8 wrapped past 2^32 the sum is smaller
    // than what was added, so a carry goes to count[1]; the next line adds the bits of inputLen*8
    // that did not fit in 32.
    if (((count[0] += (inputLen << 3)) & 0xFFFFFFFFL) < ((inputLen << 3) & 0xFFFFFFFFL))
      count[1]++;
    count[1] += (inputLen >>> 29);

    int partLen = 64 - index;

    // Example: with 10 bytes buffered and 60 more, partLen is 54, so 54 bytes complete the buffer
    // and it is transformed, the loop finds no further full block, and the last 6 bytes go into
    // buffer at index 0.
    if (inputLen >= partLen)
      {
        util.copyBytes(buffer, index, input, 0, partLen);
        transformBlock(buffer, 0);
        for (i = partLen; i + 64 - 1 < inputLen; i += 64)
          transformBlock(input, i);
        index = 0;
      }
    util.copyBytes(buffer, index, input, i, inputLen - i);
  }

  public byte[] digest()
  {
    byte[] bits = new byte[8];
    byte[] out = new byte[16];
    // The bit length is captured before padding, so the appended count covers only the message.
    util.intsToBytes(bits, count, 8);

    int index = (int)((count[0] >>> 3) & 0x3f);
    // Padding brings the buffered length to 56 modulo 64, leaving 8 bytes for the length: index 20
    // gets 36 bytes, while index 60 gets 60 bytes and spills into a second block.
    int padLen = (index < 56) ? (56 - index) : (120 - index);
    // Because padding goes through update, count and state move on; reset is needed before hashing
    // another message.
    update(padding, padLen);

    update(bits, 8);

    util.intsToBytes(out,state,16);
    return out;
  }

  public void transformBlock(byte[] block, int offset)
  {
    int a, b, c, d;

    // Each of the four rounds runs 16 steps with its own mix function, shift amounts and word
    // order, and the register being updated cycles a, d, c, b so each is rewritten four times per
    // round.
    a = state[0]; b = state[1]; c = state[2]; d = state[3];
    int[] x = new int[16];
    util.bytesToInts(x, block, offset, 64);

    /* Round 1 */
    a = roundF(a, b, c, d, x[0], 7, 0xd76aa478); /* 1 */
    d = roundF(d, a, b, c, x[1], 12, 0xe8c7b756); /* 2 */
    c = roundF(c, d, a, b, x[2], 17, 0x242070db); /* 3 */
    b = roundF(b, c, d, a, x[3], 22, 0xc1bdceee); /* 4 */
    a = roundF(a, b, c, d, x[4], 7, 0xf57c0faf); /* 5 */
    d = roundF(d, a, b, c, x[5], 12, 0x4787c62a); /* 6 */
    c = roundF(c, d, a, b, x[6], 17, 0xa8304613); /* 7 */
    b = roundF(b, c, d, a, x[7], 22, 0xfd469501); /* 8 */
    a = roundF(a, b, c, d, x[8], 7, 0x698098d8); /* 9 */
    d = roundF(d, a, b, c, x[9], 12, 0x8b44f7af); /* 10 */
    c = roundF(c, d, a, b, x[10], 17, 0xffff5bb1); /* 11 */
    b = roundF(b, c, d, a, x[11], 22, 0x895cd7be); /* 12 */
    a = roundF(a, b, c, d, x[12], 7, 0x6b901122); /* 13 */
    d = roundF(d, a, b, c, x[13], 12, 0xfd987193); /* 14 */
    c = roundF(c, d, a, b, x[14], 17, 0xa679438e); /* 15 */
    b = roundF(b, c, d, a, x[15], 22, 0x49b40821); /* 16 */

    /* Round 2 */
		a = roundG(a, b, c, d, x[1], 5, 0xf61e2562); /* 17 */
    d = roundG(d, a, b, c, x[6], 9, 0xc040b340); /* 18 */
    c = roundG(c, d, a, b, x[11], 14, 0x265e5a51); /* 19 */
    b = roundG(b, c, d, a, x[0], 20, 0xe9b6c7aa); /* 20 */
    a = roundG(a, b, c, d, x[5], 5, 0xd62f105d); /* 21 */
    d = roundG(d, a, b, c, x[10], 9, 0x02441453); /* 22 */
    c = roundG(c, d, a, b, x[15], 14, 0xd8a1e681); /* 23 */
    b = roundG(b, c, d, a, x[4], 20, 0xe7d3fbc8); /* 24 */
    a = roundG(a, b, c, d, x[9], 5, 0x21e1cde6); /* 25 */
    d = roundG(d, a, b, c, x[14], 9, 0xc33707d6); /* 26 */
    c = roundG(c, d, a, b, x[3], 14, 0xf4d50d87); /* 27 */
    b = roundG(b, c, d, a, x[8], 20, 0x455a14ed); /* 28 */
    a = roundG(a, b, c, d, x[13], 5, 0xa9e3e905); /* 29 */
    d = roundG(d, a, b, c, x[2], 9, 0xfcefa3f8); /* 30 */
    c = roundG(c, d, a, b, x[7], 14, 0x676f02d9); /* 31 */
    b = roundG(b, c, d, a, x[12], 20, 0x8d2a4c8a); /* 32 */

    /* Round 3 */
    a = roundH(a, b, c, d, x[5], 4, 0xfffa3942); /* 33 */
    d = roundH(d, a, b, c, x[8], 11, 0x8771f681); /* 34 */
    c = roundH(c, d, a, b, x[11], 16, 0x6d9d6122); /* 35 */
    b = roundH(b, c, d, a, x[14], 23, 0xfde5380c); /* 36 */
    a = roundH(a, b, c, d, x[1], 4, 0xa4beea44); /* 37 */
    d = roundH(d, a, b, c, x[4], 11, 0x4bdecfa9); /* 38 */
    c = roundH(c, d, a, b, x[7], 16, 0xf6bb4b60); /* 39 */
    b = roundH(b, c, d, a, x[10], 23, 0xbebfbc70); /* 40 */
    a = roundH(a, b, c, d, x[13], 4, 0x289b7ec6); /* 41 */
    d = roundH(d, a, b, c, x[0], 11, 0xeaa127fa); /* 42 */
    c = roundH(c, d, a, b, x[3], 16, 0xd4ef3085); /* 43 */
    b = roundH(b, c, d, a, x[6], 23, 0x04881d05); /* 44 */
    a = roundH(a, b, c, d, x[9], 4, 0xd9d4d039); /* 45 */
    d = roundH(d, a, b, c, x[12], 11, 0xe6db99e5); /* 46 */
    c = roundH(c, d, a, b, x[15], 16, 0x1fa27cf8); /* 47 */
    b = roundH(b, c, d, a, x[2], 23, 0xc4ac5665); /* 48 */

    /* Round 4 */
    a = roundI(a, b, c, d, x[0], 6, 0xf4292244); /* 49 */
    d = roundI(d, a, b, c, x[7], 10, 0x432aff97); /* 50 */
    c = roundI(c, d, a, b, x[14], 15, 0xab9423a7); /* 51 */
    b = roundI(b, c, d, a, x[5], 21, 0xfc93a039); /* 52 */
    a = roundI(a, b, c, d, x[12], 6, 0x655b59c3); /* 53 */
    d = roundI(d, a, b, c, x[3], 10, 0x8f0ccc92); /* 54 */
    c = roundI(c, d, a, b, x[10], 15, 0xffeff47d); /* 55 */
    b = roundI(b, c, d, a, x[1], 21, 0x85845dd1); /* 56 */
    a = roundI(a, b, c, d, x[8], 6, 0x6fa87e4f); /* 57 */
    d = roundI(d, a, b, c, x[15], 10, 0xfe2ce6e0); /* 58 */
    c = roundI(c, d, a, b, x[6], 15, 0xa3014314); /* 59 */
    b = roundI(b, c, d, a, x[13], 21, 0x4e0811a1); /* 60 */
    a = roundI(a, b, c, d, x[4], 6, 0xf7537e82); /* 61 */
    d = roundI(d, a, b, c, x[11], 10, 0xbd3af235); /* 62 */
    c = roundI(c, d, a, b, x[2], 15, 0x2ad7d2bb); /* 63 */
    b = roundI(b, c, d, a, x[9], 21, 0xeb86d391); /* 64 */

    // Adding the block's result to the previous state modulo 2^32 chains the blocks, so the output
    // depends on all earlier input.
    state[0] = util.addTwo(state[0], a);
    state[1] = util.addTwo(state[1], b);
    state[2] = util.addTwo(state[2], c);
    state[3] = util.addTwo(state[3], d);
  }
}
