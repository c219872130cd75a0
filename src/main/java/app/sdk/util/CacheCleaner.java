package app.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's caches (internal and external) before the game is left for a reinstall.
 */
public final class CacheCleaner {

    public static void clearAll(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir() is null when external storage is unavailable, and listFiles() is
        // null when the directory can't be listed; both leave nothing to do.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A directory is emptied first because File.delete() fails on a non-empty one; failed
            // deletes are ignored.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
