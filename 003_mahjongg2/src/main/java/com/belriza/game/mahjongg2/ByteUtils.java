/*
 * Static helpers for 32-bit word arithmetic and for converting between int arrays and
 * little-endian byte arrays, used by the digest code for its blocks and state.
 */
package com.belriza.game.mahjongg2;

public final class ByteUtils
{
	/* Rotates an int x left by s bits */
	public static final int rotateLeft(int x, int s)
	{
		return (x << s) | (x >>> (32 - s));
	}

	public static final char hexDigits[] =
	{
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static final int unsignedByte(byte b)
	{
		// Maps a signed byte to 0..255; for example -1 becomes 256 + -1 = 255.
		return (b < 0 ? (256 + (int)b) : (int)b);
	}
	
	/**
	 * len counts bytes and should be a multiple of 4; each int is written low byte first, so
	 * 0x11223344 becomes 44 33 22 11.
	 */
	public static final void intsToBytes(byte dest[], int source[], int len)
	{
		int k = 0;
		for (int i = 0; i < len; i+=4)
		{
			dest[i + 0] = (byte) ((source[k] >>>  0) & 0xFF);
			dest[i + 1] = (byte) ((source[k] >>>  8) & 0xFF);
			dest[i + 2] = (byte) ((source[k] >>> 16) & 0xFF);
			dest[i + 3] = (byte) ((source[k] >>> 24) & 0xFF);
			k++;
		}
	}

	public static final void bytesToInts(int dest[], byte source[], int offset, int len)
	{
		int k = 0;
		for (int i = offset; i < offset + len; i += 4, k++)
		{
			dest[k] =	(((source[i + 0] & 0xFF) <<  0)) |
							(((source[i + 1] & 0xFF) <<  8)) |
							(((source[i + 2] & 0xFF) << 16)) |
							(((source[i + 3] & 0xFF) << 24));
		}
	}

	public static final int addTwo(int a, int b)
	{
		return addFour(a, b, 0, 0);
	}

	public static final int addFour(int a, int b, int c, int d)
	{
		// Summing in a long and keeping the low 32 bits gives the same result as wrapping int
		// addition modulo 2^32.
		long r = ((long)a) + ((long)b) + ((long)c) + ((long)d);
		return (int) (r & 0x00000000FFFFFFFFL);
	}
        
    /**
     * Copies len bytes from source to dest.
	 */
	public static final void copyBytes(byte dest[], int destoff, byte source[], int sourceoff, int len)
	{
		int i;
		for (i = 0; i < len; i++)
		{
			dest[destoff + i] = source[sourceoff + i];
		}
	}
}
