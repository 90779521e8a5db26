package callerid;

import app.callerid.StreamCipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Makes the cipher for the payloads the SDK apps exchange and for the support data: the key is
 * derived from both key arguments, the IV is the 16 bytes given (or derived from them when
 * another length is given). Also reached as app.callerid.CipherFactory and core.CipherProvider.
 */
public class PayloadCipher {

    public static StreamCipher create(String key, byte[] keyBytes, byte[] iv) {
        byte[] digest = sha256(key.getBytes(StandardCharsets.UTF_8), keyBytes);
        byte[] ivBytes = iv != null && iv.length == 16 ? iv : Arrays.copyOf(sha256(iv == null ? new byte[0] : iv), 16);
        return new StreamCipher(Arrays.copyOf(digest, 16), ivBytes);
    }

    /** Starts the cipher's key stream again from its IV. */
    public static void initialize(StreamCipher cipher) {
        cipher.reset();
    }

    /** Drops the cipher's state; it gives null afterwards. */
    public static void release(StreamCipher cipher) {
        cipher.release();
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
