package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/**
 * Downloads one file (an ad image) into the disk cache's main cache under its URL, where
 * ImageFetchTask then reads it; the response says whether it was stored.
 */
public class HttpRequest2 extends BaseNetRequest<HttpRequest2.HttpResponse> {

    private final String url;

    public HttpRequest2(String url, DownloadCallback callback) {
        super(1, url, callback);
        this.url = url;
    }

    @Override
    public HttpResponse parseResponse(NetworkResponse response) {
        HttpResponse result = new HttpResponse();
        // With no body, success stays false.
        if (response != null && response.inputStream != null) {
            result.success = DiskCache.getInstance().putInMainCache(url, response.inputStream);
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class HttpResponse {
        public boolean success;
    }
}
