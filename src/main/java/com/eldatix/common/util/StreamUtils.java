/*
 * Byte-stream helpers. The copy overloads narrow down to one loop over a caller-supplied buffer,
 * and readAllBytes collects a whole stream in memory through that loop.
 */
package com.eldatix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public StreamUtils() {
    }

    public static long copy(InputStream source, OutputStream output) throws IOException {
        // Uses a 4096-byte buffer by default.
        return copy(source, output, 4096);
    }

    public static long copy(InputStream source, OutputStream output, int bufSize) throws IOException {
        return copy(source, output, new byte[bufSize]);
    }

    public static long copy(InputStream source, OutputStream output, byte[] buf) throws IOException {
        long count;
        int n;
        // Reads until end of stream and returns the total bytes written; neither stream is closed
        // or flushed here.
        for(count = 0L; (n = source.read(buf)) != -1; count += n) {
            output.write(buf, 0, n);
        }

        return count;
    }

    public static void closeQuietly(Closeable c) {
        if(c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                ;
            }

        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = null;

        byte[] result;
        try {
            bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            result = bytes.toByteArray();
        } finally {
            // Only the in-memory output is closed; the input stream stays open for the caller.
            closeQuietly(bytes);
        }

        return result;
    }
}
