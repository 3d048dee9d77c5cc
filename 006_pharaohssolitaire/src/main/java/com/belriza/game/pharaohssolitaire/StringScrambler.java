/*
 * Provides reversible XOR transforms over tables inherited from KeyedScrambler, plus hex
 * conversion so the transformed bytes can travel as ASCII digits. decode, which the host check
 * applies after fromHex, XORs each byte with the shared table starting at position 0.
 * encodeWithCrc first calls seedFromString with label, then XORs with this instance's table and
 * appends the decimal CRC-32 of the input. Instances cannot be cloned.
 */
package com.belriza.game.pharaohssolitaire;

import java.util.zip.CRC32;

public class StringScrambler extends KeyedScrambler {
    private static final StringScrambler defaultScrambler = new StringScrambler();
    private static final char[] hexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
    private String text;
    private static final char[] emptyChars = new char[0];
    private static final StringScrambler sharedScrambler = new StringScrambler();

    public StringScrambler() {
        this("");
    }

    public StringScrambler(String text) {
        setText(text);
    }

    public void setText(String text) {
        // Picks a random start position from 0 to 255 in state, then XORs character i with
        // state[(counter + i) % 256], wrapping round the table; with counter 250 and i 10 the
        // index is 4.
        counter = (int) (timeRandom.nextFloat() * 256);
        this.text = "";

        for (int i = 0; i < text.length(); i++) {
            this.text = String.valueOf(String.valueOf(this.text)).concat(String.valueOf(String.valueOf((char) (text.charAt(i) ^ state[(counter + i) % 256]))));
        }
    }

    public static String decode(String encoded) {
        return xorWithKey(encoded, 0);
    }

    public static String xorWithKey(String text, int offset) {
        // A negative offset is mirrored, so -3 shifts the table the same as 3.
        if (offset < 0) {
            offset = Math.abs(offset);
        }
        
        byte[] textBytes = text.getBytes();
        byte[] result = new byte[textBytes.length];
        
        for (int n = 0;n < text.length(); n++) {
            // Since & binds tighter than ^, only the low seven bits of each table byte are
            // applied; an ASCII byte stays within 0 to 127, and applying the same offset twice
            // restores the input.
            result[n] = (byte)(textBytes[n] ^ sharedState[(n + offset) % 256] & 127);
        }
        
        return new String(result);
    }

    public String encodeWithCrc(String text, int offset) {
        if (offset < 0) {
            offset = Math.abs(offset);
        }
        
        seedFromString(label);
        byte[] textBytes = text.getBytes();
        byte[] result = new byte[textBytes.length];
        
        CRC32 crc = new CRC32();
        crc.update(textBytes);
        
        for (int n = 0;n < text.length(); n++) {
            result[n] = (byte)(textBytes[n] ^ state[(n + offset) % 256] & 127);
        }
        
        // The CRC covers the original bytes and is appended as an unsigned decimal number directly
        // after the scrambled text, with no separator.
        return String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(new String(result)))).append("").append(String.valueOf(crc.getValue()))));
    }

    public static String toHex(String text) {
        byte[] textBytes = text.getBytes();
        StringBuffer result = new StringBuffer();
        int value = 0;
        
        for (int n = 0;n < textBytes.length; n++) {
            value = textBytes[n];
            
            // Bytes are widened to 0 to 255 before being split into two uppercase digits, so byte
            // -1 becomes 255 and is written FF.
            if (value < 0) {
                value += 256;
            }
            
            result.append(hexDigits[value / 16]);
            result.append(hexDigits[value % 16]);
        }

        return result.toString();
    }

    public static String fromHex(String hex) {
        byte[] result = new byte[hex.length() / 2];
        
        for (int n = 0;n < result.length; n++) {
            // Each pair of hex digits becomes one byte, so "4A" gives 74; an odd trailing digit is
            // ignored, and non-hex characters make parseInt throw NumberFormatException.
            result[n] = (byte)(Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16) & 255);
        }
        
        return new String(result);
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
