/*
 * Saves the retry settings the server sends. The interval is kept here, while the max retry count
 * goes into the shared ServerConfig held by AppContextHolder, which is created on the first save
 * if none is set.
 */
package com.vivo.mobilead.antifraud.report.config;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ServerConfig;

/**
 * The retry settings the anti-fraud server sends with its answers: kept as the server config.
 */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    /**
     * Volatile so other threads see the latest saved interval; it reads 0 until save is first
     * called.
     */
    private volatile int retryInterval;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void save(int retryInterval, int maxRetry) {
        this.retryInterval = retryInterval;
        ServerConfig config = AppContextHolder.getInstance().getServerConfig();
        if (config == null) {
            // A new ServerConfig starts with enabled set to true, so creating one here also turns
            // full collection on.
            config = new ServerConfig();
            AppContextHolder.getInstance().setServerConfig(config);
        }
        config.setMaxRetry(maxRetry);
    }

    public int getRetryInterval() {
        return retryInterval;
    }
}
