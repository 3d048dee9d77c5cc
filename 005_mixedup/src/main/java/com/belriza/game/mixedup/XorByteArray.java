/*
 * Keeps a byte array XOR-masked with the inherited permutation table, starting at an offset drawn
 * from rng on each encrypt call. decrypt is a static helper that masks with the shared table from
 * a given seed, each table byte cut to seven bits. clone always throws.
 */
package com.belriza.game.mixedup;

public class XorByteArray extends ByteScrambler {
	
	private static final XorByteArray EMPTY = new XorByteArray();
	private byte data[];
	
	public XorByteArray() {
	    this(new byte[0]);
	}
	
	public XorByteArray(byte t[])
	{
	    encrypt(t);
	}
	
	public static byte[] decrypt(byte t[], int seed)
	{
	    if(seed < 0)
	    {
	        seed = Math.abs(seed);
	    }
	    byte result[] = new byte[t.length];
	    for(int i = 0; i < t.length; i++)
	    {
	        result[i] = (byte)(t[i] ^ sharedPermutation[(i + seed) % 256] & 0x7f);
	    }
	
	    return result;
	}
	
	public void encrypt(byte t[])
	{
	    // position falls in 0 to 255 and indices wrap modulo 256, so input of any length works.
	    position = (int)(rng.nextFloat() * 256F);
	    data = new byte[t.length];
	    for(int i = 0; i < t.length; i++)
	    {
	        data[i] = (byte)(t[i] ^ super.permutation[(position + i) % 256]);
	    }
	}
	
	public Object clone()
	    throws CloneNotSupportedException
	{
	    throw new CloneNotSupportedException();
	}

}
