package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.callback.DiskCacheCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * Reads a URL's entry from DiskCache off the main thread and hands it to the callback on the
 * main thread: the bitmap for cache type 2, the bytes for any other.
 */
public class DiskCacheLoadTask extends SafeRunnable {

    private final String url;

    private final int cacheType;

    private final DiskCacheCallback callback;

    public DiskCacheLoadTask(String url, int cacheType, DiskCacheCallback callback) {
        this.url = url;
        this.cacheType = cacheType;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The read runs on the thread running this task; only the callback is posted through
        // TaskDispatcher.
        final Object data = cacheType == 2 ? DiskCache.getInstance().getBitmap(url) : DiskCache.getInstance().getBytes(url);
        // Without a callback the entry is still read, but the result is dropped.
        if (callback != null) {
            TaskDispatcher.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // url and data are final captures, so the posted callback gets exactly what
                    // this run read.
                    callback.onResult(url, data);
                }
            });
        }
    }
}
