/*
 * Builds a string of the given length, each character picked uniformly by the caller's
 * SecureRandom from 62 letters and digits; length 0 yields an empty string.
 */
package com.pritavex.connection.sdk.framework;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits.
 */
class RandomStringGenerator {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	static String generate(int length, SecureRandom random) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
