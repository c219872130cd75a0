/*
 * Manages files under the app's cache directory, each keyed by a method or type string plus a hash
 * of a URL. buildCachePath composes that path, and isCached, findCachedFile and readCache check or
 * read it. preload starts a background download only when nothing exists at the path yet.
 * ensureCacheDir and getFirstCachedFile build their directories from separately decoded segments,
 * so they need not point at the directory that buildCachePath uses.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.net.DownloadCallback;
import com.vivo.mobilead.net.DownloadTask;
import com.vivo.mobilead.net.HttpException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ResourceCache {
    public static void preload(final Context context, final String url, final String type, final DownloadCallback callback) {
        // Any missing argument, or an existing entry at the cache path, means no download is
        // started.
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(type) && !isCached(context, url, type)) {
            ThreadUtils2.submit2(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        DownloadTask task = new DownloadTask(context, url, type, callback);
                        // The request runs on a ThreadUtils2 task, so preload returns at once; an
                        // HttpException is dropped here and not rethrown.
                        new HttpRequest(task).execute();
                    } catch (HttpException ignored) {
                    }

                    // Callable needs a return value; the result is never used.
                    return null;
                }
            });

        }
    }

    public static String getFirstCachedFile(Context context) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                .append(StringDecoder.decode(new byte[]{}, 77)).append(File.separator);

        File dir = new File(stringBuffer.toString());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                // Returns whichever entry listFiles gives first, whose order is not defined; it
                // may be a directory. An empty string means the directory is missing or empty.
                return files[0].getAbsolutePath();
            }
        }
        return "";
    }

    private static String findCachedFile(Context context, String url, String method) {
        String path = buildCachePath(context, url, method);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Unlike isCached, this also requires a regular file, so a directory at the path reads
            // as not cached.
            if (file.exists() && file.isFile()) {
                return path;
            }
        }

        return "";
    }

    public static boolean isCached(Context context, String url, String method) {
        String path = buildCachePath(context, url, method);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Any existing entry counts, including a directory.
            return file.exists();
        }

        return false;
    }

    public static boolean ensureCacheDir(Context context) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                .append(StringDecryptor.decryptToString(new byte[]{}, 135)).append(File.separator);

        File file = new File(stringBuffer.toString());
        if (!file.exists()) {
            // True only when the directory is created by this call; an existing directory or a
            // failed mkdir both give false, and mkdir creates no missing parents.
            return file.mkdir();
        } else {
            return false;
        }
    }

    public static String readCache(Context context, String url, String method) {
        String path = findCachedFile(context, url, method);
        if (!TextUtils.isEmpty(path)) {
            try {
                // A read error gives the same empty string as a missing file.
                return FileUtils2.readToString(new File(path));
            } catch (IOException ignored) {
            }
        }

        return "";
    }

    /**
     * Builds cacheDir, a segment, then method, a separator segment, the URL hash and a suffix. The
     * same URL and method always give the same path, and any missing input gives an empty string.
     */
    public static String buildCachePath(Context context, String url, String method) {
        if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(method)) {
            StringBuffer stringBuffer = new StringBuffer()
                    .append(context.getCacheDir().getAbsolutePath()).append(File.separator)
                    .append(StringDecoder.decode(new byte[]{}, 187)).append(File.separator).append(method)
                    .append(StringDecryptor.decryptToString(new byte[]{}, 113)).append(HashUtils.hashString(url)).append(StringDecoder.decode(new byte[]{}, 83));
            return stringBuffer.toString();
        } else {
            return "";
        }
    }


}
