package com.vivo.mobilead.net;

/**
 * The common base of the SDK's requests. It is not abstract: the all-static HttpUtils extends it.
 * A plain request has nothing to send; HttpRequest and UrlReachabilityChecker do the sending.
 */
public class BaseRequest {

    /**
     * Runs the request once.
     *
     * @return the parsed response, or null when there is nothing to send
     */
    public Object execute() throws HttpException {
        // A base request has nothing to send, so a retry loop over it succeeds at once with null.
        return null;
    }

    /**
     * Runs the request until it succeeds or has failed num times.
     */
    public Object requestWithRetry(int num) throws HttpException {
        // Only the last failure is kept and rethrown; the earlier ones are dropped.
        HttpException last = null;
        // If num is 0 or less, execute never runs and null is returned.
        for (int i = 0; i < num; i++) {
            try {
                // A null result counts as success and ends the loop.
                return execute();
            } catch (HttpException e) {
                last = e;
            }
        }
        if (last != null) {
            throw last;
        }
        return null;
    }
}
