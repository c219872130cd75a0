package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * A request that could not be made or got no answer.
 */
public class HttpException extends IOException {

    /**
     * As an IOException it is caught by callers handling IOException, such as ConfigManager.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
