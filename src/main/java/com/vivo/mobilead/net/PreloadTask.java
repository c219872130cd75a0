/*
 * Makes sure a URL's content is in the main disk cache, downloading it when absent. The outcome
 * goes both to an optional callback and to the return value: 0 for success, 1 for failure.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.DebugLog;

import java.util.concurrent.Callable;

public class PreloadTask implements Callable<Integer> {

    private String url;
    private TaskCallback callback;

    public PreloadTask(String thiz, String url, TaskCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with code 402122, without touching the cache or network.
        if (url == null) {
            if (callback != null) {
                callback.onFailure(new AdError(402122, StringDecoder.decryptToString(new byte[] {}, 251), null, null));
            }
            return 1;
        }

        boolean isCache = DiskCache.getInstance().isInMainCache(url);
        DebugLog.logInfo(StringDecoder.decryptToString(new byte[] {}, 102), StringDecoder.decryptToString(new byte[] {}, 66) + isCache);
        // A cache hit counts as success with no download.
        if (isCache) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }

        StreamRequest request2 = new StreamRequest(url, null);
        HttpRequest httpRequest = new HttpRequest(request2);
        try {
            // Passes 3 to requestWithRetry; only HttpException becomes a failure result, and other
            // exceptions propagate.
            httpRequest.requestWithRetry(3);
        } catch (HttpException e) {
            if (callback != null) {
                callback.onFailure(new AdError(e.getCode(), e.getErrorMsg(), null, null));
            }
            return 1;
        }
        // Success here means no HttpException was thrown; the response body is not inspected.
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }
}
