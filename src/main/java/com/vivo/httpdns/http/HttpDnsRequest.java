package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/**
 * A lookup of one host, to the HTTP DNS servers of the config in turn.
 */
public class HttpDnsRequest extends HttpRequest {

    /** The lookup's path and its host parameter: hidden strings in the code we have, so empty here. */
    private static final String QUERY_PATH = "";
    private static final String HOST_PARAM = "";

    public HttpDnsRequest(String host, Config config) {
        // The server list and scheme are read from the config once, here. A later config change
        // does not affect a request already built.
        super(host, config.getServerIps(), config.isHttps());
    }

    @Override
    public String getUrl() {
        String server = getServerIp();
        // With no server the URL is "", which HttpExecutor turns into an HttpException.
        return server.isEmpty() ? ""
                : getScheme() + "://" + server + "/" + QUERY_PATH + "?" + HOST_PARAM + "=" + getHost();
    }

    public boolean hasRetriesLeft() {
        return hasNextServer();
    }

    public void advanceRetry() {
        shiftServer();
    }

    public String getIp() {
        return getServerIp();
    }

    /**
     * @return whether the request has gone on from its first server
     */
    public boolean isFallback() {
        // Counts shifts to later servers, so it is true from the second server on.
        return getRetryCount() > 0;
    }

    /**
     * @return whether there are servers to go on to
     */
    public boolean isFallbackEnabled() {
        // Needs at least two servers. With one, shifting has nowhere to go.
        return getServerCount() > 1;
    }

    /**
     * @return whether the last server asked answered with success
     */
    public boolean isSuccess() {
        // The result is cleared on each shift, so this reflects only the current server.
        return getResult() != null && getResult().isSuccess();
    }
}
