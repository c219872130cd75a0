/*
 * Wraps the rest of the chain in a retry loop that moves the request to its next attempt while the
 * result is unusable. A result is usable only when it is non-null and holds a cache entry that is
 * not invalid. After each request.advanceRetry() the loop calls chain.proceed() again, and it
 * stops once hasRetriesLeft() is false. The last result is returned even if it is still unusable.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

public class RetryFailoverInterceptor extends DnsHandler<DnsMessage> {

    private static final String TAG = null;

    public RetryFailoverInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 29));
    }

    /**
     * A null message, a missing entry or an invalid entry each count as a failure that allows
     * another attempt.
     */
    private boolean isUsable(DnsMessage message) {
        if (message == null) return false;
        DnsCacheEntry entry = message.getCacheEntry();
        if (entry == null) return false;
        return !entry.isInvalid();
    }

    @Override
    public DnsMessage handle(Chains.Chain<DnsMessage> chain) throws IOException {
        // The cast needs an HttpDnsRequest, because the retry methods used below live on it.
        HttpDnsRequest request = (HttpDnsRequest) chain.request().httpRequest();
        if (Logger.isInternalLog) {
            String messageLog = StringDecryptor.decrypt(new byte[]{}, 27)
                    + request.getHost();
            Logger.info(StringDecoder.decode(new byte[]{}, 53), messageLog);
        }
        DnsMessage message = chain.proceed();
        while (!isUsable(message) && request.hasRetriesLeft()) {
            request.advanceRetry();
            if (Logger.isInternalLog) {
                String messageLog = StringDecryptor.decrypt(new byte[]{}, 15) + request.getHost();
                Logger.info(StringDecryptor.decrypt(new byte[]{}, 70), messageLog);
            }
            message = chain.proceed();
        }
        return message;
    }
}
