package app.bitmap.cache2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Reads image files and keeps their bytes by path, so a file read ahead (load level 2) is decoded
 * later without another read.
 */
public class FileBytesLoader {

    public HashMap<String, byte[]> bytesByPath = new HashMap<>();

    /**
     * Returns null when the file cannot be read.
     */
    public synchronized byte[] readBytes(String path) {
        // The whole method holds the lock, so reads of different paths wait for each other.
        byte[] bytes = bytesByPath.get(path);
        if (bytes != null) {
            return bytes;
        }
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            // Failures are not cached, so the next call tries the file again.
            return null;
        }
        // Bytes stay held until clear, and every caller gets the same array.
        bytesByPath.put(path, bytes);
        return bytes;
    }

    public synchronized void clear() {
        bytesByPath.clear();
    }
}
