package app.callerid;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode: the same operation encrypts and decrypts, so process, encrypt and decrypt
 * are one. Made by PayloadCipher.create (also named CipherFactory, CipherProvider).
 */
public class StreamCipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;
    private Cipher cipher;

    public StreamCipher(byte[] key, byte[] iv) {
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(iv);
        reset();
    }

    /** Starts the key stream again from the IV. */
    public void reset() {
        try {
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        } catch (GeneralSecurityException e) {
            cipher = null;
        }
    }

    public void release() {
        cipher = null;
    }

    /** The data run through the cipher, or null when the cipher is released or failed. */
    public byte[] process(byte[] data) {
        if (cipher == null || data == null) {
            return null;
        }
        try {
            byte[] out = new byte[cipher.getOutputSize(data.length)];
            int n = cipher.update(data, 0, data.length, out);
            return n == out.length ? out : Arrays.copyOf(out, n);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public byte[] encrypt(byte[] data) {
        return process(data);
    }

    public byte[] decrypt(byte[] data) {
        return process(data);
    }
}
