package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    // Writes the stream to the file (replacing it unless append), closing the stream.
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The result of mkdirs is ignored. If it fails, opening the stream throws and
                // false is returned.
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writes only the bytes read, because the last read may fill just part of the
                // buffer.
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy to " + file, e);
            return false;
        } finally {
            closeQuietly(out);
            // The input is closed as well, even on failure, so callers must not reuse it.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        // listFiles is null for a plain file, so a file goes straight to delete.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first, because a non-empty directory cannot be deleted. The result is not
        // checked.
        file.delete();
    }

    // Hex digest of the file with the algorithm, or null when it can't be read.
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest of " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps a negative byte from printing as eight hex digits. For example, -1
            // gives "ff", not "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
