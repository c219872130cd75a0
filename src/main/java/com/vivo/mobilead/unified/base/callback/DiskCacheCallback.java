package com.vivo.mobilead.unified.base.callback;

/**
 * Receives what DiskCache found for a URL: the cached bytes or bitmap, or null on a miss.
 */
public interface DiskCacheCallback {
    /**
     * data is null on a miss. Check its type before casting.
     */
    void onResult(String url, Object data);
}
