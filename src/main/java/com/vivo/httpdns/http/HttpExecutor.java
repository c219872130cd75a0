/*
 * Runs one HTTP GET to the request's current server and returns an HttpResult with the status
 * code, the Location header and the body. execute() first clears the request's result, then builds
 * the URL from the request and sets the optional TLS factory and verifier on HTTPS connections. It
 * then reads the body and stores the result back on the request. A failure to connect throws
 * HttpException and leaves the request's result null, while a failure while reading the body is
 * kept in the result's error instead.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Asks the request's current server (a GET, redirects not followed) and leaves the answer on the
 * request too, for the handlers after.
 */
public class HttpExecutor {

    /** Connect and read time-out: the code we have names none. */
    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest request;
    private final Config config;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpExecutor(HttpRequest request, Config config, SSLSocketFactory sslSocketFactory,
                        HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * @throws HttpException when there is no server to ask, or it could not be reached
     */
    public HttpResult execute() throws HttpException {
        // Cleared first so that an attempt that throws does not leave the previous server's answer
        // on the request.
        request.setResult(null);
        String url = request.getUrl();
        // getUrl() gives "" when the server list is empty.
        if (TextUtils.isEmpty(url)) {
            throw new HttpException("no server to ask");
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                // Either one may be null, and the connection then keeps its default.
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Kept off so a 3xx comes back as it is, with its target in Location.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            HttpResult result = new HttpResult(code, connection.getHeaderField("Location"));
            try {
                // A status of 400 or more has its body on the error stream, which may be null;
                // read() turns that into "".
                result.body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
            } catch (IOException e) {
                // A read failure keeps the status code: the result is still returned, with the
                // exception in error.
                result.error = e;
            }
            request.setResult(result);
            return result;
        } catch (IOException e) {
            // Carries the URL for the log, along with the cause.
            throw new HttpException(url + ": " + e, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end in 4 KB chunks and decodes as UTF-8; the stream is closed even when reading
     * throws.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
