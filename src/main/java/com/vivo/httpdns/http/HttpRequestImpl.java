package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

/**
 * The config fetch's request, to the config servers in turn.
 */
public class HttpRequestImpl extends HttpRequest {

    /** The config service's path: a hidden string in the code we have, so empty here. */
    private static final String CONFIG_PATH = "";

    public HttpRequestImpl(Config config) {
        // The config fetch has no host, so the host is "". It uses the config servers under the
        // config's scheme.
        super("", config.getConfigServerIps(), config.isHttps());
    }

    @Override
    public String getUrl() {
        String server = getServerIp();
        return server.isEmpty() ? "" : getScheme() + "://" + server + "/" + CONFIG_PATH;
    }
}
