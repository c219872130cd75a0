package com.vivo.mobilead.net;

import java.util.Map;

/**
 * A GET of a file (e.g. an animation) that is kept in DiskCache's sub cache under its url;
 * the result is whether it was stored.
 */
public class RequestParams extends BaseNetRequest<Boolean> {
    private final String url;

    public RequestParams(String url, DownloadCallback callback) {
        super(1, url, callback);
        this.url = url;
    }

    @Override
    public Boolean parseResponse(NetworkResponse response) {
        // With no body there is nothing to store, so the result is false rather than an exception.
        if (response == null || response.inputStream == null) {
            return false;
        }
        return com.vivo.mobilead.cache2.DiskCache.getInstance().putInSubCache(url, response.inputStream);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
