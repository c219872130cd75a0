/*
 * Repeats the rest of the chain while its result is unusable and the request says it may retry
 * after an interval. Usability is judged the same way as in the failover retry: a non-null message
 * with a cache entry that is not invalid. Unlike that loop, this handler advances nothing itself;
 * whether another attempt happens depends only on request.canRetryAfterInterval(). The last result
 * is returned even when it is still unusable.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.chain.Chains;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpDnsRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;

public class RetryIntervalInterceptor extends DnsHandler<DnsMessage> {

    private static final String TAG = null;

    public RetryIntervalInterceptor() {
        super(StringDecryptor.decrypt(new byte[]{}, 197));
    }

    private boolean isUsable(DnsMessage message) {
        if (message == null) return false;
        DnsCacheEntry entry = message.getCacheEntry();
        if (entry == null) return false;
        return !entry.isInvalid();
    }

    @Override
    public DnsMessage handle(Chains.Chain<DnsMessage> chain) throws IOException {
        // The cast to HttpDnsRequest throws ClassCastException for any other request type, even
        // though only HttpRequest methods are called afterwards.
        HttpRequest request = (HttpDnsRequest) chain.request().httpRequest();

        if (Logger.isInternalLog) {
            String messageLog = StringDecryptor.decrypt(new byte[]{}, 111)
                    + request.getUrl();
            Logger.info(StringDecoder.decode(new byte[]{}, 7), messageLog);
        }

        DnsMessage message = chain.proceed();
        // The loop ends only when a usable result arrives or canRetryAfterInterval() returns
        // false.
        while (!isUsable(message) && request.canRetryAfterInterval()) {
            if (Logger.isInternalLog) {
                String messageLog = StringDecoder.decode(new byte[]{}, 11) + request.getUrl();
                Logger.info(StringDecoder.decode(new byte[]{}, 60), messageLog);
            }
            message = chain.proceed();
        }
        return message;
    }
}
