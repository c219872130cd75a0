package com.vivo.mobilead.cache2;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's disk LRU cache: com.jakewharton:disklrucache's DiskLruCache with the members DiskCache
 * uses that the library names otherwise or lacks (Snapshot.openStream, getFile, release).
 */
public class AdEncoder implements Closeable {

    private final DiskLruCache cache;

    private final File directory;

    private AdEncoder(DiskLruCache cache, File directory) {
        this.cache = cache;
        this.directory = directory;
    }

    public static AdEncoder open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Per DiskLruCache, opening with a different appVersion discards what is stored. maxSize
        // is in bytes over all values.
        return new AdEncoder(DiskLruCache.open(directory, appVersion, valueCount, maxSize), directory);
    }

    /** The entry's snapshot, or null when the key is not cached. */
    public Snapshot get(String key) throws IOException {
        // A non-null snapshot holds open streams; close it, for example with release.
        DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /** An editor for the key, or null while another edit of it is in progress. */
    public Editor edit(String key) throws IOException {
        // Each editor must end in commit or abort. Otherwise the key stays locked and edit keeps
        // returning null.
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** The file that holds value index of a cached key, or null when it is not cached. */
    public File getFile(String key, int index) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if (snapshot == null) {
            return null;
        }
        // The snapshot only proves the key is cached. It is closed at once so that no stream stays
        // open.
        snapshot.close();
        // DiskLruCache keeps value index of a key in the file key.index. An entry evicted later
        // can make that file vanish.
        File file = new File(directory, key + "." + index);
        return file.exists() ? file : null;
    }

    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public long size() {
        return cache.size();
    }

    public long getMaxSize() {
        return cache.getMaxSize();
    }

    public void flush() throws IOException {
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }

    /** Closes a snapshot (or any closeable) if there is one, ignoring failures. */
    public static void release(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static final class Snapshot implements Closeable {

        private final DiskLruCache.Snapshot snapshot;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream openStream(int index) {
            // index must be below the valueCount the cache was opened with.
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    public static final class Editor {

        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
