/*
 * Returns the 32-byte SHA-256 digest of the given bytes, or null when the runtime offers no
 * SHA-256.
 */
package com.jalralin.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 hashes.
 */
public class Hasher {
	public static byte[] hash(byte[] content) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(content);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
