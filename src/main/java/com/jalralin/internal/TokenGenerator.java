/*
 * Builds a token from the secret followed by the decimal form of the measurement's timestamp; for
 * example, secret "k" with timestamp 1000 becomes "k1000". It encodes that text as UTF-8, hashes
 * it with Hasher and Base64-encodes the digest. It returns null when the measurement is null, the
 * secret is null or empty, or any step yields null.
 */
package com.jalralin.internal;

import java.io.UnsupportedEncodingException;

public class TokenGenerator {

	public static String computeHash(Measurement measurement, String secret) {
		String result = null;
		
		if (measurement != null && secret != null && secret.length() != 0) {

			String content = secret + measurement.TimestampMillis;

			byte[] utf8Content = null;
			try {
				utf8Content = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			byte[] hashedContent = null;
			if (utf8Content != null)
				hashedContent = Hasher.hash( utf8Content );

			if (hashedContent != null) {
				result = Base64Encoder.encode(hashedContent);
			}
		}
		
		return result;
	}

	
}
