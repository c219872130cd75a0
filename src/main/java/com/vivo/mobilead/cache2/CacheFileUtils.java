/*
 * Copies a stream into a file at a path, and deletes cache files. Each method checks its path
 * first and reports the outcome as a boolean instead of throwing.
 */
package com.vivo.mobilead.cache2;

import android.text.TextUtils;

import com.vivo.mobilead.util.FileUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writing a stream to a cache file and deleting one.
 */
public class CacheFileUtils {

    public static boolean writeToFile(String path, InputStream inputStream) {
        if (TextUtils.isEmpty(path) || inputStream == null) {
            return false;
        }
        File file = new File(path);
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            // On failure, the stream is closed before the partial file is deleted. out is then set
            // to null so the finally block does not close it a second time.
            FileUtils2.close(out);
            out = null;
            file.delete();
            return false;
        } finally {
            // Only the output is closed here; the input stream stays open, and the caller must
            // close it.
            FileUtils2.close(out);
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Gives false when the file does not exist, as well as when deleting it fails.
        return file.exists() && file.delete();
    }
}
