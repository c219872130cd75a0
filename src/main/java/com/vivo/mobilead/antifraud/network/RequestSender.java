/*
 * Posts a byte body over HttpURLConnection to the address its RequestFactory gives, running
 * attempts in a loop on the calling thread. A body read from an HTTP 200 answer goes to the
 * callback's onResponse, and any other outcome goes to onError. The retryAsked flag, shared with
 * the callback, decides whether retryCount grows and another attempt runs.
 */
package com.vivo.mobilead.antifraud.network;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.util.BytesEncoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the anti-fraud SDK's request body to its factory's address and hands the answer to the
 * callback; a failed post, or an answer the callback refuses through onError, is sent again while
 * the callback allows retries.
 */
public class RequestSender {

    /**
     * Read at the top of each loop pass, so a cancel from another thread ends send before the next
     * attempt, not during one.
     */
    public volatile boolean cancelled;

    public int retryCount;

    public int maxRetries = 1;

    public byte[] body;

    public String tag;

    private RequestFactory factory;

    /**
     * Must be called before send: without a factory or an address, open throws and every attempt
     * counts as a failure with code 0.
     */
    public RequestSender withFactory(RequestFactory factory) {
        this.factory = factory;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Sends body; forceType marks a body whose content type is forced to plain text. */
    public void send(byte[] body, boolean forceType, Map<String, String> headers, ResponseCallback<?> callback) {
        this.body = body;
        if (callback != null) {
            callback.sender = this;
            // A callback asking for 0 or fewer retries still gets one attempt, since Math.max(1,
            // 0) is 1.
            this.maxRetries = Math.max(1, callback.maxRetries);
        }
        while (!cancelled) {
            int code;
            String response = null;
            try {
                HttpURLConnection connection = open(forceType, headers);
                try {
                    OutputStream out = connection.getOutputStream();
                    out.write(this.body);
                    out.close();
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        response = read(connection.getInputStream());
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any exception, including a missing address or a failed read, reports code 0, and
                // response stays null so onError runs.
                code = 0;
            }
            if (response != null) {
                if (callback != null) {
                    // Cleared before onResponse, so the loop retries only if the flag is set again
                    // while this answer is handled, for example by calling onError.
                    callback.retryAsked = false;
                    callback.onResponse(response);
                }
                if (callback == null || !callback.retryAsked) {
                    return;
                }
            } else if (callback == null || callback.onError(response, code)) {
                return;
            }
            retryCount++;
        }
    }

    private HttpURLConnection open(boolean forceType, Map<String, String> headers) throws Exception {
        if (factory == null || TextUtils.isEmpty(factory.getUrl())) {
            throw new IllegalStateException("no address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(factory.getUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // forceType picks text/plain and otherwise JSON is declared; properties set later for the
        // same key, including caller headers, replace these values.
        connection.setRequestProperty("Content-Type", forceType ? "text/plain" : "application/json");
        if (factory.getBuildType() != null) {
            connection.setRequestProperty("X-Build-Type", factory.getBuildType());
        }
        if (factory.getSdkVersion() != null) {
            connection.setRequestProperty("X-Sdk-Version", factory.getSdkVersion());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 1 KB chunks and decodes the whole answer as UTF-8, and the
            // finally block closes the stream on every path.
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            BytesEncoder.closeQuietly(in);
        }
    }

    /**
     * The answer to a request. onError returns true when the request gives up (no retry left).
     */
    public abstract static class ResponseCallback<T> {

        public RequestSender sender;

        final boolean async;

        final int maxRetries;

        boolean retryAsked;

        public ResponseCallback(boolean async, int maxRetries) {
            this.async = async;
            this.maxRetries = maxRetries;
            // This sender is only a placeholder until send replaces it with the sender running the
            // request.
            this.sender = new RequestSender();
        }

        public abstract void onResponse(String responseBody);

        public boolean onError(String responseBody, int errorCode) {
            // With maxRetries 3, retryCount 0 and 1 ask again (1 < 3, 2 < 3), while retryCount 2
            // gives up (3 < 3 is false), so there are three attempts in all.
            retryAsked = sender.retryCount + 1 < sender.maxRetries;
            return !retryAsked;
        }
    }
}
