/*
 * Performs the HTTP DNS query as one handler in a chain and turns the HTTP outcome into a
 * DnsMessage. It uses the same allowed/flag gate as the local lookup, with flag 4 and status -45.
 * Unless the config forbids the query (status -2), an HttpExecutor runs the request. A success
 * response gives status 1, a redirect with a Location is turned into a cache entry through the
 * injected CacheEntryFactory, any other response gives status 4, and an HttpException gives status
 * 2. Past the gate, only a redirect whose entry passes the error-IP filter is returned directly;
 * every other outcome is replaced by the next handler's result when there is one.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResult;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.message.parser.CacheEntryFactory;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtil;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class ResolveInterceptor extends DnsHandler<DnsMessage> {

    private static final String TAG = null;

    /**
     * Assigned only in the constructor and used only to build the cache entry from a redirect
     * Location.
     */
    private CacheEntryFactory resolveCallback;

    public ResolveInterceptor(CacheEntryFactory resolveCallback) {
        super(StringDecoder.decode(new byte[]{}, 101));
        this.resolveCallback = resolveCallback;
    }

    @Override
    public DnsMessage handle(Chains.Chain<DnsMessage> chain) throws IOException {
        HttpRequest request = chain.request().httpRequest();
        Config config = chain.request().config();
        SSLSocketFactory sslSocketFactory = chain.request().sslSocketFactory();
        HostnameVerifier hostnameVerifier = chain.request().hostnameVerifier();

        // The executor is built before the gate, so it exists even when this step is skipped or
        // the config forbids the query.
        HttpExecutor executor = new HttpExecutor(request, config, sslSocketFactory, hostnameVerifier);
        // When the request is allowed, this step runs only if flag 4 is already set. Without it,
        // the step either ends with -45 or defers to the next handler.
        if (request.isAllowed()) {
            if (request.hasFlag(4)) {
                request.addFlag(4);
            } else {
                if(chain.fallback() == null) {
                    String errorMsg = StringDecryptor.decrypt(new byte[]{}, 126);
                    if (Logger.isInternalLog) {
                        Logger.error(StringDecryptor.decrypt(new byte[]{}, 102), errorMsg);
                    }
                    return new DnsMessage.Builder(chain, this)
                            .setStatus(-45)
                            .setMessage(errorMsg)
                            .build();
                } else {
                    if (Logger.isInternalLog) {
                        Logger.warn(StringDecryptor.decrypt(new byte[]{}, 148),
                                StringDecryptor.decrypt(new byte[]{}, 163) +
                                    chain.fallback().describe() + StringDecryptor.decrypt(new byte[]{}, 72));
                    }
                    return chain.proceed();
                }
            }
        }
        String messageLog;
        DnsMessage message;
        // A forbidding config skips the network call entirely.
        if (config.isForbiden()) {
            messageLog = StringDecryptor.decrypt(new byte[]{}, 232);
            message = new DnsMessage.Builder(chain, this)
                    .setStatus(-2)
                    .setMessage(messageLog)
                    .build();
        } else {
            try {
                HttpResult result = executor.execute();
                // A success response records status 1 with the body in the message text. It is not
                // returned here; it still goes through the fallback check at the end.
                if (result.isSuccess()) {
                    messageLog = StringDecryptor.decrypt(new byte[]{}, 166) + result.body;
                    message = new DnsMessage.Builder(chain, this)
                            .setStatus(1)
                            .setCode(result.code)
                            .setMessage(messageLog)
                            .build();
                } else if (result.isRedirect() && !TextUtils.isEmpty(result.location)) {
                    message = new DnsMessage.Builder(chain, this)
                            .setCode(result.code)
                            .resolve(result.location, resolveCallback)
                            .buildCached();

                    // When filterIps accepts the entry against the config's error IPs or regexes,
                    // the entry becomes a cacheable status-0 result carrying flag 4. It is flushed
                    // to cache and returned, bypassing the fallback.
                    if (DnsUtil.filterIps(message.getCacheEntry(), chain.request().config().getErrorIpsOrRegexs())) {
                        messageLog = StringDecoder.decode(new byte[]{}, 128) + result.location;
                        if (Logger.isInternalLog) {
                            Logger.info(StringDecryptor.decrypt(new byte[]{}, 76), messageLog);
                        }
                        message.setCacheable(true)
                                .setFlag(4)
                                .setStatus(0)
                                .setCode(result.code)
                                .setMessage(messageLog)
                                .flushToCache();
                        return message;
                    }
                    // A rejected entry is still flushed to cache, with status 3, and the flow then
                    // reaches the fallback check like any failure.
                    messageLog = StringDecoder.decode(new byte[]{}, 181) + result.location;
                    message.setStatus(3)
                            .setCode(result.code)
                            .setMessage(messageLog)
                            .flushToCache();
                } else {
                    // Every other response, including a redirect without a Location, gives status
                    // 4. The message holds the HTTP code and the location text.
                    int code = result.code;
                    messageLog = StringDecoder.decode(new byte[]{}, 135)
                            + code
                            + StringDecoder.decode(new byte[]{}, 211)
                            + result.location;
                    message = new DnsMessage.Builder(chain, this)
                            .setStatus(4)
                            .setCode(code)
                            .setMessage(messageLog)
                            .build();
                }
            } catch (HttpException e) {
                // A failure thrown as HttpException gives status 2 and code -1.
                messageLog = StringDecryptor.decrypt(new byte[]{}, 191) + e;
                message = new DnsMessage.Builder(chain, this)
                        .setStatus(2)
                        .setCode(-1)
                        .setMessage(messageLog)
                        .build();
            }
        }

        boolean logEnabled = Logger.isInternalLog;
        if (logEnabled) {
            Logger.error(StringDecoder.decode(new byte[]{}, 140), messageLog);
        }
        // With no next handler, the built message is the result whether it succeeded or failed;
        // otherwise it is discarded and chain.proceed() is returned.
        if (chain.fallback() == null) {
            return message;
        } else {
            if (logEnabled) {
                Logger.warn(StringDecryptor.decrypt(new byte[]{}, 110),
                        StringDecryptor.decrypt(new byte[]{}, 116) + chain.fallback().describe() + StringDecoder.decode(new byte[]{}, 232));
            }
            return chain.proceed();
        }
    }
}
