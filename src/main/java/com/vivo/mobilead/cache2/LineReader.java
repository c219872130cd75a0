/*
 * Reads text lines from an InputStream through a byte buffer that is refilled as needed. readLine
 * searches the unread bytes for '\n' and decodes the line in the given charset, dropping a '\r'
 * just before it. A line longer than the buffer is gathered across several fill calls. readLine
 * and close both lock on the stream, and readLine throws once the reader is closed.
 */
package com.vivo.mobilead.cache2;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private final InputStream stream;
    private final Charset charset;

    /**
     * The bytes from pos up to limit are still unread. close sets buffer to null.
     */
    private byte[] buffer;
    private int pos;
    private int limit;

    /**
     * Equivalent to {@code LineReader(in, 8192, charset)}.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, DEFAULT_BUFFER_SIZE, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the
     * specified buffer size and charset (which must not be {@code null}).
     *
     * @throws IllegalArgumentException if {@code capacity} is negative
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecryptor.decryptToString(new byte[]{}, 116));
        }
        // Only IoUtils.defaultCharset is accepted, so any other charset is rejected here.
        if (!charset.equals(IoUtils.defaultCharset)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 210));
        }
        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Returns true only when a fill made while gathering an unterminated line hit the end of the
     * stream or failed, because limit is set to -1 only there.
     */
    public boolean isEof() {
        return limit == -1;
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(StringDecryptor.decryptToString(new byte[]{}, 99));
            }
            // pos and limit both start at 0, so the first call always fills. At the end of the
            // stream fill throws EOFException, so readLine never returns null.
            if (pos >= limit) {
                fill();
            }

            for (int i = pos; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    // Example: for the bytes 'a\r\nb' with pos 0, '\n' is at index 2 and buffer[1]
                    // is '\r', so lineEnd is 1, the line is 'a' and pos becomes 3.
                    int lineEnd = (i != pos && buffer[i-1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // 当前缓冲区中没有换行符，继续读取
            ByteArrayOutputStream buf = new ByteArrayOutputStream((limit - pos) + 80) {
                @Override
                public String toString() {
                    // This trims a '\r' that ended one buffer when the '\n' starts the next: with
                    // 'ab\r' and then '\ncd', buf holds 'ab\r' and the result is 'ab'.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        // Since we control the charset this will never happen.
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                buf.write(buffer, pos, limit - pos);
                // Mark unterminated line in case fill throws EOFException or IOException.
                limit = -1;
                fill();
                for (int i = pos; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) {
                            buf.write(buffer, pos, i - pos);
                        }
                        // The bytes after the '\n' stay in buffer from pos onward for the next
                        // call.
                        pos = i + 1;
                        return buf.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * This overwrites buffer from index 0, so callers copy any pending bytes they still need
     * before calling it.
     */
    private void fill() throws IOException {
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
