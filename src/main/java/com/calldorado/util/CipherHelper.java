/*
 * Wraps a stream cipher from CipherFactory to encrypt and decrypt bytes under a 16-byte IV.
 * randomBytes makes the IV, and decryptWithIv expects that IV prepended to the ciphertext.
 * decryptWithKey passes its key argument in the slot the other methods use for the IV. Each call
 * creates its own cipher, processes once and releases it, so no cipher state is shared between
 * calls.
 */
package com.calldorado.util;

import app.callerid.CipherFactory;
import app.callerid.StreamCipher;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public final class CipherHelper {
    public static byte[] randomBytes() {
        // random 16-byte IV
        SecureRandom random = new SecureRandom();
        byte iv[] = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    public static byte[] encrypt(byte[] plain, byte[] iv) {
        StreamCipher cipher = CipherFactory.create(decodeString("").intern(), decodeString("").intern().getBytes(), iv);
        byte[] result = cipher.process(plain);
        CipherFactory.release(cipher);

        return result;
    }

    /**
     * The first 16 bytes are taken as the IV and the rest as ciphertext; for example, a 40-byte
     * input gives 16 IV bytes and 24 ciphertext bytes. Null or empty input returns the text
     * "null", not a null reference.
     */
    public static String decryptWithIv(byte[] input) throws UnsupportedEncodingException {
        if (input != null && input.length != 0) {
            byte[] iv = new byte[16];
            byte[] ciphertext = new byte[input.length - 16];
            System.arraycopy(input, 0, iv, 0, 16);
            System.arraycopy(input, iv.length, ciphertext, 0, input.length - 16);

            StreamCipher cipher = CipherFactory.create(decodeString("").intern(), decodeString("").intern().getBytes(), iv);
            byte[] result = cipher.process(ciphertext);
            CipherFactory.release(cipher);

            if (result != null) {
                return new String(result, 0, result.length, "UTF-8");
            }
            return null;
        }

        return "null";
    }

    public static String decryptWithKey(byte[] input, byte[] key) throws UnsupportedEncodingException {
        String s = null;
        StreamCipher cipher = CipherFactory.create(decodeString("").intern(), decodeString("").intern().getBytes(), key);
        byte[] result = cipher.process(input);
        CipherFactory.release(cipher);
        if (result != null) {
            s = new String(result, 0, result.length, "UTF-8");
        }
        return s;
    }

    private static long xorKey = -5785634926251089003L;
    private static final String className = CipherHelper.class.getSimpleName();

    /**
     * Takes the first character as k and turns each later character at index i into k*i XOR that
     * character XOR the low 16 bits of xorKey, so the result is one character shorter than the
     * input.
     */
    private static String decodeString(String text) {
        char[] textChars = text != null ? text.toCharArray() : null;
        char k = textChars[0];
        char[] result = new char[textChars.length - 1];

        for(int i = 1; i < textChars.length; ++i) {
            result[i - 1] = (char)(int)(k * i ^ textChars[i] ^ xorKey);
        }

        return new String(result);
    }
}
