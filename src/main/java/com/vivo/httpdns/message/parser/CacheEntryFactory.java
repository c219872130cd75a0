package com.vivo.httpdns.message.parser;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.DnsMessage;

/**
 * Makes the cache entry of a message from the text a source answered with (an IP, a redirect
 * target, a response body).
 */
public interface CacheEntryFactory {

    /**
     * The ip holds the text the source answered with, which may be a redirect target or a whole
     * body as well as an address.
     */
    DnsCacheEntry buildEntry(DnsMessage message, HttpRequest request, Config config, String ip);
}
