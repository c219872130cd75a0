package com.vivo.mobilead.cache2;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class IoUtils {
    public static final Charset defaultCharset =  Charset.forName(StringDecoder.decodeString(new byte[]{}, 194 ));

    static {
        Charset.forName(StringDecryptor.decryptToString(new byte[]{}, 18 ));
    }

    /**
     * Delete the contents of directory {@code dir}. Throws an IOException if any
     * file could not be deleted, or if {@code dir} is not a readable directory.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decodeString(new byte[]{}, 115) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }

            if (!file.delete()) {
                throw new IOException(StringDecoder.decodeString(new byte[]{}, 37) + file);
            }
        }
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing
     * if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
