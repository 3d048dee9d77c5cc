package com.belriza.game.mahjongg2;

/**
 * Maps a resource name to the name it is stored under: the hex MD5 of the name.
 */
public class ResourceNames
{
	public static String map(String name)
	{
		DigestEngine digest = new DigestEngine();
		digest.update(name);
		byte[] hash = digest.digest();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < hash.length; i++)
		{
			int b = ByteUtils.unsignedByte(hash[i]);
			result.append(ByteUtils.hexDigits[b >> 4]).append(ByteUtils.hexDigits[b & 15]);
		}
		return result.toString();
	}
}
