package com.vivo.httpdns.http;

import com.vivo.httpdns.manager.IpFamily;
import com.vivo.httpdns.util.DnsUtil;

/**
 * A request to one of a list of servers, asked in turn: the config fetch's and the lookup's.
 * It also carries what the lookup's handlers leave for each other: the last answer, the sources
 * used, and whether a body was parsed.
 */
public abstract class HttpRequest {

    /** Cache entry states a lookup takes from the cache: local DNS (2) and HTTP DNS (4) answers. */
    private static final int ACCEPTED_STATES = 2 | 4;

    private final String host;
    private final String[] servers;
    private final boolean https;
    private int serverIndex;
    private int retryCount;
    private int flags;
    private boolean parsed;
    private HttpResult result;
    /** Rounds over the servers again after a pause: the code we have names none, so none. */
    private int intervalRetries = 0;

    protected HttpRequest(String host, String[] servers, boolean https) {
        this.host = host;
        // A null list becomes empty, so the index checks below never see null.
        this.servers = servers == null ? new String[0] : servers;
        this.https = https;
    }

    /**
     * @return the URL for the current server, "" when there is no server to ask
     */
    public abstract String getUrl();

    protected String getScheme() {
        return https ? "https" : "http";
    }

    protected int getServerCount() {
        return servers.length;
    }

    public String getHost() {
        return host;
    }

    public IpFamily getIpFamily() {
        return IpFamily.IPV4;
    }

    public String getCacheKey() {
        return DnsUtil.buildKey(host, getIpFamily());
    }

    public String getServerIp() {
        // Returns "" when there is no server. Each getUrl turns that into an empty URL.
        return servers.length == 0 ? "" : servers[serverIndex];
    }

    /**
     * Moves on to the next server.
     * @return false when there is none left
     */
    public boolean shiftServer() {
        // At the last server the index stays put and the result is kept.
        if (serverIndex + 1 >= servers.length) {
            return false;
        }
        serverIndex++;
        // retryCount counts only shifts. canRetryAfterInterval does not reset it.
        retryCount++;
        result = null;
        return true;
    }

    protected boolean hasNextServer() {
        return serverIndex + 1 < servers.length;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isHttps() {
        return https;
    }

    public int getAcceptedStates() {
        // 2 | 4 = 6: accepts entries from either source.
        return ACCEPTED_STATES;
    }

    /**
     * @return whether the request is kept to the sources in its flags (2 local DNS, 4 HTTP DNS)
     */
    public boolean isAllowed() {
        // With no flag set, the request is not limited to any source.
        return flags != 0;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void markParsed() {
        parsed = true;
    }

    /**
     * Starts another round from the first server, when one is left.
     */
    public boolean canRetryAfterInterval() {
        // Each call uses up one round and goes back to the first server. With intervalRetries at 0
        // it returns false.
        if (intervalRetries <= 0) {
            return false;
        }
        intervalRetries--;
        serverIndex = 0;
        result = null;
        return true;
    }

    public HttpResult getResult() {
        return result;
    }

    void setResult(HttpResult result) {
        this.result = result;
    }
}
