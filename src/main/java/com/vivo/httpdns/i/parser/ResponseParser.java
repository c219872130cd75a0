package com.vivo.httpdns.i.parser;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.message.parser.CacheEntryFactory;

/**
 * Reads an HTTP DNS server's response body, in one server's format, into a cache entry; an entry
 * without IPs when the body has none.
 */
public interface ResponseParser extends CacheEntryFactory {

    DnsCacheEntry parse(DnsMessage msg, HttpRequest request, Config config, String responseBody);

    @Override
    default DnsCacheEntry buildEntry(DnsMessage message, HttpRequest request, Config config, String text) {
        return parse(message, request, config, text);
    }
}
