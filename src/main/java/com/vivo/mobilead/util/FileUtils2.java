/*
 * Closes streams while ignoring their errors, and reads a whole file as UTF-8 text. readToString
 * closes its own stream through close, so the file is released even when a read fails.
 */
package com.vivo.mobilead.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Closing streams without throwing, and reading a small file into a String.
 */
public class FileUtils2 {

    /**
     * A null array is ignored, and each entry goes through close, so a null entry or a close that
     * throws does not stop the rest from closing.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            close(closeable);
        }
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static String readToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens once after every chunk is collected, so a multi-byte character
            // split across two 4096-byte reads still decodes as one character.
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }
}
