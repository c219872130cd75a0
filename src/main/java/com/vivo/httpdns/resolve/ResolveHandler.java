/*
 * Reads the HTTP DNS server's answer for one request and turns it into a DnsMessage. When there is
 * a successful result with a non-empty body, the body is resolved with the parser into a cached
 * entry. If DnsUtil.filterIps accepts that entry, the message is written to the cache as cacheable
 * and returned, which ends the chain. Every other outcome is logged and passed to the next
 * handler. Only when no next handler exists is the message returned as it is.
 */
package com.vivo.httpdns.resolve;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.i.parser.ResponseParser;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.util.DnsUtil;

import java.io.IOException;

/**
 * Reads the body the HTTP DNS server answered with (ResolveInterceptor asked it, and hands a 200
 * on to here) with the parser for the config's provider. Without a usable answer it hands on to
 * the next handler.
 */
public class ResolveHandler extends DnsHandler<DnsMessage> {

    private static final String TAG = "ResolveHandler";

    /**
     * The parser turns a body into addresses; it is given from outside, so one handler class
     * serves each provider.
     */
    private final ResponseParser parser;

    public ResolveHandler(ResponseParser parser) {
        super(TAG);
        this.parser = parser;
    }

    @Override
    public DnsMessage handle(Chains.Chain<DnsMessage> chain) throws IOException {
        HttpRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        HttpResult result = request.getResult();
        String messageLog;
        DnsMessage message;
        // No result, a failed one or an empty body all lead to status 4 and skip parsing; the code
        // is -1 when there is no result at all.
        if (result == null || !result.isSuccess() || TextUtils.isEmpty(result.body)) {
            messageLog = "no response body to read for " + request.getHost();
            message = new DnsMessage.Builder(chain, this)
                    .setStatus(4)
                    .setCode(result == null ? -1 : result.code)
                    .setMessage(messageLog)
                    .build();
        } else {
            message = new DnsMessage.Builder(chain, this)
                    .setCode(result.code)
                    .resolve(result.body, parser)
                    .buildCached();
            // The entry is kept as the answer only if it passes the config's error IPs or
            // patterns.
            if (DnsUtil.filterIps(message.getCacheEntry(), config.getErrorIpsOrRegexs())) {
                messageLog = "body read for " + request.getHost();
                message.setCacheable(true)
                        .setFlag(4)
                        .setStatus(0)
                        .setMessage(messageLog)
                        .flushToCache();
                // A usable answer returns here, so the log and the next handler are both skipped.
                return message;
            }
            messageLog = "no usable address in the body for " + request.getHost();
            // The rejected entry is still flushed, with status 3, but it is never marked
            // cacheable.
            message.setStatus(3)
                    .setMessage(messageLog)
                    .flushToCache();
        }
        if (Logger.internalLog) {
            Logger.error(TAG, messageLog);
        }
        // A message that was not used is returned only when no next handler exists.
        return chain.next() == null ? message : chain.proceed();
    }
}
