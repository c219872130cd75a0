/*
 * Performs a network request whose response stream is stored in DiskCache under the request url,
 * and reports whatever content length it could learn. parseResponse measures the length and then
 * hands the stream to the cache, all under one static lock.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class StreamRequest extends BaseNetRequest<StreamRequest.ResponseData> {
    /**
     * Static, so parseResponse runs for only one instance at a time across all requests.
     */
    private static byte[] lock = new byte[0];
    private String url;
    public StreamRequest(String url, DownloadCallback callback) {
        super(1, url, callback);
        this.url = url;
    }

    @Override
    public ResponseData parseResponse(NetworkResponse response) {
        synchronized (lock) {
            ResponseData responseData = new ResponseData();
            try {
                InputStream inputStream;
                if (response != null && (inputStream = response.inputStream) != null) {
                    // available() counts bytes readable without blocking, which can be less than
                    // the full body or zero.
                    responseData.contentLength = inputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                // A header is consulted only when available() gave 0. An unparsable value is
                // ignored, and the length stays 0.
                if (responseData.contentLength == 0 && response != null && response.headers != null && response.headers.containsKey(StringDecryptor.decryptToString(new byte[]{}, 41))) {
                    String headerValue = response.headers.get(StringDecryptor.decryptToString(new byte[]{}, 55));
                    if (!TextUtils.isEmpty(headerValue)) {
                        responseData.contentLength = Long.parseLong(headerValue);
                    }
                }
            } catch (Exception e2) {

            }
            if (!(response == null || response.inputStream == null)) {
                // available() reads nothing, so the stream is still whole when cached, and the
                // lock serializes these cache writes.
                DiskCache.getInstance().putInIndexCache(this.url, response.inputStream);
            }
            return responseData;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ResponseData {
        public long contentLength;
    }


}
