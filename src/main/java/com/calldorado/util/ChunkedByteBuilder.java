/*
 * Concatenates fixed-length byte chunks taken from ISO-8859-1 string literals into one array.
 */
package com.calldorado.util;

import java.io.ByteArrayOutputStream;

public final class ChunkedByteBuilder {
    // Joins fixed-size chunks taken from ISO-8859-1 string literals into one byte array.
    public static byte[] buildChunkedBytes() {
        ByteArrayOutputStream chunked = new ByteArrayOutputStream();
        try {
            byte[] firstChunk = new byte[8859];
            // ISO-8859-1 encodes each char as one byte, so the copy length counts both.
            System.arraycopy("".getBytes("ISO-8859-1"), 0, firstChunk, 0, 8859);
            chunked.write(firstChunk);

            byte[] secondChunk = new byte[8853];
            System.arraycopy("".getBytes("ISO-8859-1"), 0, secondChunk, 0, 8853);
            chunked.write(secondChunk);

        } catch (Exception ignored) {
            // Not rethrown: bytes written before the failure are still returned.
            ignored.printStackTrace();
        }
        return chunked.toByteArray();
    }
}
