package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/**
 * The anti-fraud SDK's application context and the server's config (one holder; the code
 * imported it from four packages).
 */
public class AppContextHolder {

    /**
     * BytesEncoder.isEnabled reads this. While it is null, every permission check gives false.
     */
    public static volatile Context appContext;

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Null until set; ConfigStore.save creates one when it is missing.
     */
    private volatile ServerConfig serverConfig;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
