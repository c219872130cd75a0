/*
 * Owns one Config, loads its stored values at construction and refreshes it by running a
 * two-handler chain over an HttpRequestImpl built from the config's server list. updateConfig()
 * resets the success mark, runs the chain, logs a failure only when internal logging is on, and
 * commits only when a handler marked success.
 */
package com.vivo.httpdns.manager;

import android.content.Context;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.fetch.HttpConfigFetcher;
import com.vivo.httpdns.config.fetch.ServerShiftRetryInterceptor;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the config, read from preferences at start, and fetches it anew from the config servers:
 * ServerShiftRetryInterceptor, then HttpConfigFetcher. A fetched config is kept.
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";

    private final Config config;

    public ConfigManager(Context context) {
        config = new Config(context);
        config.readAll();
    }

    public Config getConfig() {
        return config;
    }

    public void updateConfig() {
        HttpRequestImpl request = new HttpRequestImpl(config);
        List<DnsHandler<Config>> handlers = Arrays.<DnsHandler<Config>>asList(
                new ServerShiftRetryInterceptor(), new HttpConfigFetcher());
        // Reset before the run so a success from an earlier fetch cannot cause a commit now.
        config.clearSuccess();
        try {
            Chains.run(handlers, new Chains.Context(config, request, null, null, null), null);
        } catch (IOException e) {
            if (Logger.internalLog) {
                Logger.error(TAG, "config fetch failed", e);
            }
        }
        // An IOException may still follow success(); the mark, not the exception, decides the
        // commit.
        if (!config.shouldShiftServer()) {
            config.commit();
        }
    }
}
