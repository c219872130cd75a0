/*
 * Builds and holds one app's shared resolver parts, all made in the constructor: the process
 * helper, a ConfigManager that loads the stored config, and a ReflectiveCollector initialised with
 * the context. getCache() hands out one DnsCache per name, made on the first request and reused
 * after that.
 */
package com.vivo.httpdns.manager;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.collector.ReflectiveCollector;
import com.vivo.httpdns.util.ProcessInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * What the resolver runs on in one app: its context, the process, the config, the metrics
 * collector, and a cache for each name the callers look up under.
 */
public class DnsEnvironment {

    private final Context context;
    private final ProcessInfoHelper processInfoHelper;
    private final ConfigManager configManager;
    private final BaseCollector collector;
    private final Map<String, DnsCache> caches = new HashMap<>();

    public DnsEnvironment(Context context) {
        this.context = context;
        this.processInfoHelper = new ProcessInfoHelper(context);
        this.configManager = new ConfigManager(context);
        this.collector = new ReflectiveCollector();
        // Runs once per environment, before any getter can hand the collector out.
        collector.init(context);
    }

    public Context getContext() {
        return context;
    }

    public ProcessInfoHelper getProcessInfoHelper() {
        return processInfoHelper;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * Synchronized so two threads asking for a new name get the same cache; a null name is kept
     * under "", so null and "" share one cache.
     */
    public synchronized DnsCache getCache(String name) {
        String key = name == null ? "" : name;
        DnsCache cache = caches.get(key);
        if (cache == null) {
            cache = new DnsCache(context, key, this);
            caches.put(key, cache);
        }
        return cache;
    }
}
