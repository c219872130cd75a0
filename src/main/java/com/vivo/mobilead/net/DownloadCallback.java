package com.vivo.mobilead.net;

/**
 * Receives the parsed result of a BaseNetRequest (BaseNetRequest.deliverResult).
 */
public interface DownloadCallback {
    /**
     * result is whatever the request's parseResponse produced; its type depends on the request.
     */
    void onResult(Object result);
}
