/*
 * Keeps a byte array XORed with a mask table starting at a random offset, and offers a static
 * scramble that XORs bytes with the low 7 bits of a table.
 */
package com.belriza.game.mirrormagic;

public class XorBuffer extends MaskedValue {
	
	private byte[] data;
	
	private final static XorBuffer defaultInstance = new XorBuffer ();
    
        
        public XorBuffer (byte[] data) {
            setData (data);
        }
        
        public XorBuffer () {
            this (new byte[0]);
        }
	
        public static byte[] scramble (byte[] a, int k) {
            if (k < 0)
                k = Math.abs (k);
            byte[] b = new byte[a.length];
            // The index wraps at 256 and only the low 7 bits are used, so each byte's top bit
            // passes through; scrambling again with the same k restores the input.
            for (int i=0;i<a.length;i++) {
                b[i] = (byte)(a[i]^(scrambleTable[(i+k)%256]&0x7F));
            }
            return b;
        }
        
        public Object clone () throws CloneNotSupportedException {
            throw new CloneNotSupportedException ();
        }
	
        // Stores the data masked with the table at a random offset
        public void setData (byte[] data) {
            // nextFloat is below 1, so the offset lies in 0..255; XORing again from the same
            // offset restores the bytes.
            super.offset = (int)(random.nextFloat ()*256);
            this.data = new byte[data.length];
            for (int i=0;i<data.length;i++)
                this.data[i] = (byte)(data[i]^mask[(offset+i)%256]);
        }
}
