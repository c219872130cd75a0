package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the connections of the download manager and of its portal check.
 * The type names the caller (1 the download and the first portal check, 2 the second check);
 * both go through the default network here.
 */
public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection createConnection(URL url, Proxy proxy, int type) throws IOException {
        if (url == null) {
            // A null URL gives a null connection instead of an exception.
            return null;
        }
        // Without a proxy the connection follows the system's proxy settings.
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
