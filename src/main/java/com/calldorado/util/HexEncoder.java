/*
 * Turns a byte array into hex text, high half of each byte first; an empty array gives an empty
 * string.
 */
package com.calldorado.util;

/**
 * Bytes as lower-case hexadecimal text, two digits a byte.
 */
public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits that >> 4 copies in, so byte -1 gives "ff".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
