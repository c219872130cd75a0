/*
 * Resolves the request's host through the system resolver as one handler in a chain and returns
 * the outcome as a DnsMessage. A gate on the request's allowed state and flag 2 runs first; it
 * either lets the lookup run, ends with status -44, or hands control to the next handler. A
 * resolved address that passes the configured error-IP list gives a cacheable status-20 message
 * carrying flag 2, which is returned at once. A blocked address (-21) or a failed lookup (-22) is
 * returned only when there is no next handler; otherwise the next handler's result replaces it.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.message.parser.CacheEntryFactory;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtil;

import java.io.IOException;
import java.net.InetAddress;

public class LocalDnsInterceptor extends DnsHandler<DnsMessage> {

    private static final String TAG = null;

    public LocalDnsInterceptor() {
        super(StringDecryptor.decrypt(new byte[]{}, 72));
    }

    @Override
    public DnsMessage handle(Chains.Chain<DnsMessage> chain) throws IOException {
        DnsMessage message;
        String localIp = "";
        String localErr = "";

        HttpRequest request = chain.request().httpRequest();
        String host = request.getHost();

        // A request marked allowed runs this step only if it already has flag 2, which is added
        // again here; otherwise the step is skipped. Requests not marked allowed go straight to
        // the lookup.
        if (request.isAllowed()) {
            if (request.hasFlag(2)) {
                request.addFlag(2);
            } else {
                // A skipped step with no next handler ends the chain with status -44; with a next
                // handler, that handler's result is returned unchanged.
                if (chain.fallback() == null) {
                    String errorMsg = StringDecoder.decode(new byte[]{}, 78);
                    if (Logger.isInternalLog) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 77), errorMsg);
                    }
                    return new DnsMessage.Builder(chain, this)
                            .setStatus(-44)
                            .setMessage(errorMsg)
                            .build();
                } else {
                    if (Logger.isInternalLog) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 126),
                                StringDecoder.decode(new byte[]{}, 109) +
                                        chain.fallback().describe() + StringDecryptor.decrypt(new byte[]{}, 215));
                    }
                    return chain.proceed();
                }
            }
        }

        try {
            // getByName blocks on the system resolver, and any exception it throws is caught. A
            // failure becomes a -22 message with the exception text, so the method does not throw
            // for it.
            InetAddress address = InetAddress.getByName(host);
            if (null != address) {
                localIp = address.getHostAddress();
            }
        } catch (Exception e) {
            localErr = e.toString();
            if (Logger.isInternalLog) {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 7), e.toString());
            }
        }

        String messageLog;
        // localIp stays empty when the lookup threw, which selects the -22 branch below.
        if (!TextUtils.isEmpty(localIp)) {
            DnsMessage.Builder builder = new DnsMessage.Builder(chain, this)
                    .resolve(localIp, new CacheEntryFactory() {
                        @Override
                        public DnsCacheEntry buildEntry(DnsMessage message, HttpRequest request, Config config, String ip) {
                            return DnsCacheEntry.create(request.getHost(), new String[] { ip });
                        }
                    });
            // The IP is checked against the config's error IPs or regexes; only an accepted IP
            // gives the cacheable success.
            if (DnsUtil.isNotBlocked(localIp, chain.request().config().getErrorIpsOrRegexs())) {
                messageLog = StringDecoder.decode(new byte[]{}, 187) + localIp;
                if (Logger.isInternalLog) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 48), messageLog);
                }
                // Success returns here and skips the fallback logic below. It carries flag 2, the
                // same flag the gate above tests.
                return builder.setStatus(20)
                        .setCacheable(true)
                        .setFlag(2)
                        .setMessage(messageLog)
                        .build();
            } else {
                messageLog = StringDecoder.decode(new byte[]{}, 119) + localIp;
                message = builder.setStatus(-21)
                        .setMessage(messageLog)
                        .build();
            }
        } else {
            messageLog = StringDecoder.decode(new byte[]{}, 173) + localErr;
            message = new DnsMessage.Builder(chain, this)
                    .setStatus(-22)
                    .setMessage(messageLog)
                    .build();
        }

        // Both failure branches reach this point: the message is logged, then either returned as
        // the final answer or dropped in favour of the next handler's result.
        boolean logEnabled = Logger.isInternalLog;
        if (logEnabled) {
            Logger.error(StringDecoder.decode(new byte[]{}, 104), messageLog);
        }
        if (chain.fallback() == null) {
            return message;
        } else {
            if (logEnabled) {
                Logger.warn(StringDecryptor.decrypt(new byte[]{}, 129),
                        StringDecryptor.decrypt(new byte[]{}, 22) + chain.fallback().describe() + StringDecryptor.decrypt(new byte[]{}, 56));
            }
            message = chain.proceed();
        }
        return message;
    }
}
