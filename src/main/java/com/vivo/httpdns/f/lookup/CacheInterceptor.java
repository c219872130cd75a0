/*
 * Answers a DNS lookup from the cache when the entry for the request's cache key passes three
 * tests in order: present and valid, unexpired under the config, and in a state the request
 * accepts. A hit returns a success message with code 10. A miss records a reason: -12 for missing
 * or invalid, -11 for expired, -14 for a rejected state. After a miss, with no next handler it
 * returns a -13 failure. Otherwise it passes the lookup on and stores the next handler's record
 * under the same key when that record is usable.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.httpdns.chain.Chains.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.cache.DnsCache;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.log.Logger;

import java.io.IOException;
import java.util.Arrays;

public class CacheInterceptor extends DnsHandler<DnsMessage> {

    private static final String logTag = null;

    public CacheInterceptor() {
        super(StringDecryptor.decrypt(new byte[]{}, 160));
    }

    @Override
    public DnsMessage handle(Chain<DnsMessage> chain) throws IOException {
        HttpRequest request = chain.getContext().getRequest();
        DnsCache cache = chain.getContext().getCache();

        // The same cache key is used below to store a fresh record, so a stale entry is
        // overwritten in place.
        DnsCacheEntry lastRecord = cache.getRecord(request.getCacheKey());
        Config config = chain.getContext().getConfig();
        String failReason;

        // Null and invalid entries both count as code -12. Because the tests run in order, expiry
        // and state are only checked on a valid entry.
        if (lastRecord == null || lastRecord.isInvalid()) {
            failReason = StringDecoder.decode(new byte[]{}, 116);

            new DnsMessage.Builder(chain, this)
                    .setRecord(lastRecord)
                    .setCode(-12)
                    .setMessage(failReason)
                    .build();
        } else if (lastRecord.isCacheExpired(config)) {
            failReason = StringDecoder.decode(new byte[]{}, 192);

            new DnsMessage.Builder(chain, this)
                    .setRecord(lastRecord)
                    .setCode(-11)
                    .setSuccess(false)
                    .setMessage(failReason)
                    .build();
        } else if ((lastRecord.getState()&request.getAcceptedStates())==0){
            failReason = StringDecoder.decode(new byte[]{}, 240);

            new DnsMessage.Builder(chain, this)
                    .setRecord(lastRecord)
                    .setCode(-14)
                    .setSuccess(false)
                    .setMessage(failReason)
                    .build();
        }else {

            String msg = StringDecryptor.decrypt(new byte[]{}, 185) + request.getHost()
                    + StringDecoder.decode(new byte[]{}, 154) + Arrays.toString(lastRecord.getIps());
            if (Logger.internalLog)
                Logger.info(StringDecoder.decode(new byte[]{}, 182), msg);
            // The entry's own state is copied into the success message, and the method returns
            // here without touching later handlers.
            return new DnsMessage.Builder(chain, this)
                    .setCode(10)
                    .setSuccess(true)
                    .setRecord(lastRecord)
                    .setState(lastRecord.getState())
                    .setMessage(msg)
                    .build();
        }

        if (Logger.internalLog) {
            Logger.error(StringDecoder.decode(new byte[]{}, 86), failReason);
        }
        // With nothing left in the chain, the miss becomes a final -13 failure and no lookup is
        // attempted.
        if (chain.next() == null) {
            String reason = StringDecoder.decode(new byte[]{}, 184);
            if (Logger.internalLog) {
                Logger.error(StringDecoder.decode(new byte[]{}, 114), reason);
            }
            return new DnsMessage.Builder(chain, this)
                    .setCode(-13)
                    .setMessage(reason)
                    .build();

        } else {
            if (Logger.internalLog) {
                String msg = StringDecoder.decode(new byte[]{}, 241) + chain.next().getName()
                        + StringDecoder.decode(new byte[]{}, 49);
                Logger.warn(StringDecoder.decode(new byte[]{}, 41), msg);
            }

            // An IOException from later handlers is not caught here, so it propagates and the
            // cache is left as it was.
            DnsMessage dnsMessage = chain.proceed();
            DnsCacheEntry entry = dnsMessage.getRecord();

            // Only a non-null record that is neither invalid nor blocked is cached. The message
            // itself is returned whatever its record, so failures from later handlers pass through
            // unchanged.
            if (entry != null && !entry.isInvalid() && !entry.isBlocked()) {
                if (Logger.internalLog) {
                    String msg = StringDecryptor.decrypt(new byte[]{}, 7) + Arrays.toString(entry.getIps());
                    Logger.info(StringDecryptor.decrypt(new byte[]{}, 180), msg);
                }
                cache.putRecord(request.getCacheKey(), entry);
            }
            return dnsMessage;
        }
    }
}
