package com.vivo.httpdns;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.f.lookup.CacheInterceptor;
import com.vivo.httpdns.f.lookup.GuaranteedIpInterceptor;
import com.vivo.httpdns.f.lookup.LocalDnsInterceptor;
import com.vivo.httpdns.f.lookup.ResolveInterceptor;
import com.vivo.httpdns.f.lookup.RetryFailoverInterceptor;
import com.vivo.httpdns.f.lookup.RetryIntervalInterceptor;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.i.parser.CodedIpListParser;
import com.vivo.httpdns.i.parser.ErrorCodeParser;
import com.vivo.httpdns.i.parser.JsonIpListParser;
import com.vivo.httpdns.i.parser.PlainIpParser;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.DnsEnvironment;
import com.vivo.httpdns.manager.NamedTask;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.message.parser.CacheEntryFactory;
import com.vivo.httpdns.metrics.collect.MetricsCollector;
import com.vivo.httpdns.resolve.ResolveHandler;
import com.vivo.httpdns.util.DnsUtil;
import com.vivo.httpdns.util.NetworkUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The HTTP DNS resolver's entry. The ad SDK starts it with its context (init) and asks it for a
 * host's IPs (getIpsByHostSync, as com.vivo.mobilead.net.HttpRequest and UrlReachabilityChecker call
 * it). A lookup runs the chain: the cache, a retry round after a pause, the next server on failure,
 * the HTTP DNS server (its redirect, then its body), local DNS, and the config's fixed IPs.
 */
public final class HttpDnsSDKService {

    private static final String TAG = "HttpDnsSDKService";

    /** The response formats, by the config's provider number; an unknown number reads plain text. */
    private static final ResponseParser[] PARSERS = {
            new PlainIpParser(), new JsonIpListParser(), new CodedIpListParser(), new ErrorCodeParser()
    };

    /** A redirect's target: the address is the host of the URL it points to. */
    private static final CacheEntryFactory REDIRECT_TARGET = new CacheEntryFactory() {
        @Override
        public DnsCacheEntry buildEntry(DnsMessage message, HttpRequest request, Config config, String location) {
            // A location without a scheme has no host. In that case the whole location string is
            // taken as the address.
            String ip = Uri.parse(location).getHost();
            // The entry is keyed by the requested host and holds exactly one address.
            return DnsCacheEntry.create(request.getHost(), new String[]{TextUtils.isEmpty(ip) ? location : ip});
        }
    };

    /**
     * volatile because getIpsByHostSync reads this without the lock that init holds.
     */
    private static volatile DnsEnvironment environment;

    private HttpDnsSDKService() {
    }

    /**
     * Starts the resolver for the app (again only for another app context): reads the kept config
     * and, when it has expired, fetches it anew off the calling thread.
     */
    public static synchronized void init(Context context) {
        // getApplicationContext can return null, for example in some contexts before the
        // application is attached. The given context is used then.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The same app context again does nothing. Another one builds a new environment with fresh
        // caches.
        if (environment != null && environment.getContext() == appContext) {
            return;
        }
        NetworkUtils.init(appContext);
        final DnsEnvironment env = new DnsEnvironment(appContext);
        // The environment is published before the config fetch. Lookups made in the meantime use
        // the kept config, even when it has expired.
        environment = env;
        if (env.getConfigManager().getConfig().isExpired()) {
            Thread thread = new Thread(new NamedTask("httpdns-config") {
                @Override
                public void runTask() {
                    env.getConfigManager().updateConfig();
                }
            });
            // As a daemon, the fetch thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Looks the host up, on the calling thread.
     * @param businessId the caller's name; each has its own cache
     * @param host the host name
     * @return the host's IPs, or null when the resolver has not started or found no address
     */
    public static String[] getIpsByHostSync(String businessId, String host) {
        DnsEnvironment env = environment;
        // An unstarted resolver or an invalid host name returns null before any work is done.
        if (env == null || !DnsUtil.isValidHostName(host)) {
            return null;
        }
        try {
            DnsMessage message = lookup(env, businessId, host);
            DnsCacheEntry entry = message == null ? null : message.getCacheEntry();
            if (Logger.internalLog && message != null) {
                Logger.info(TAG, host + " answered by " + message.getSource() + ": " + message.getMessage());
            }
            // An entry marked invalid is treated the same as no answer.
            return entry == null || entry.isInvalid() ? null : entry.getIps();
        } catch (Throwable t) {
            if (Logger.internalLog) {
                Logger.error(TAG, "lookup of " + host + " failed", t);
            }
            return null;
        }
    }

    private static DnsMessage lookup(DnsEnvironment env, String businessId, String host) throws IOException {
        Config config = env.getConfigManager().getConfig();
        // Each businessId gets its own cache, so callers do not share answers.
        DnsCache cache = env.getCache(businessId);
        int provider = config.getProvider();
        // An out-of-range provider falls back to index 0. For example, 3 picks ErrorCodeParser,
        // while 4 or -1 picks PlainIpParser.
        ResponseParser parser = PARSERS[provider >= 0 && provider < PARSERS.length ? provider : 0];
        // The order is the lookup order. The cache comes first, so a hit can answer before any
        // network work. The fixed IPs come last, as the final fallback.
        List<DnsHandler<DnsMessage>> handlers = Arrays.<DnsHandler<DnsMessage>>asList(
                new CacheInterceptor(),
                new RetryIntervalInterceptor(),
                new RetryFailoverInterceptor(),
                new ResolveInterceptor(REDIRECT_TARGET),
                new ResolveHandler(parser),
                new LocalDnsInterceptor(),
                new GuaranteedIpInterceptor());
        // Metrics are collected only when the monitor switch is on. Otherwise the chain runs with
        // no listener.
        MetricsCollector metrics = config.isMonitorSwitch() ? new MetricsCollector(env.getCollector()) : null;
        // No TLS factory or hostname verifier is passed, so handlers read null for both.
        return Chains.run(handlers, new Chains.Context(config, new HttpDnsRequest(host, config), cache, null, null),
                metrics);
    }
}
