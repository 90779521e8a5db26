package com.pritavex.connection.sdk.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end, or the given number of bytes (-1 = unknown length).
 */
class StreamReader {

	static byte[] readFully(InputStream in, int length) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : 1024);
		byte[] buffer = new byte[4096];
		int n;
		while ((length < 0 || out.size() < length)
				&& (n = in.read(buffer, 0, length < 0 ? buffer.length : Math.min(buffer.length, length - out.size()))) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
