package com.vivo.httpdns.http;

/**
 * A server's answer: its status code, its Location (for a redirect), its body, and what went wrong
 * while the body was read, if anything did.
 */
public class HttpResult {

    public final int code;
    public final String location;
    public String body;
    public Throwable error;

    public HttpResult(int code, String location) {
        this.code = code;
        this.location = location;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public boolean isRedirect() {
        return code >= 300 && code < 400;
    }

    public boolean hasError() {
        return error != null;
    }
}
