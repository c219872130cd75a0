/*
 * Answers a lookup from a per-host list of guaranteed IPs kept in the config. A forbidden config
 * returns -2 at once, and disabled guaranteed IPs return -33; neither consults later handlers.
 * When the feature is enabled, the host's IP string is split and any IP matched by the config's
 * error IPs or patterns is dropped. Surviving IPs become a new entry, returned with code 30 and
 * state 8. If none survive (-31) or the host has no list (-32), the lookup goes to the next
 * handler when one exists; otherwise the failure message is returned.
 */
package com.vivo.httpdns.f.lookup;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chains.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.handler.DnsHandler;
import com.vivo.httpdns.message.DnsMessage;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.util.DnsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuaranteedIpInterceptor extends DnsHandler<DnsMessage> {

    private static final String logTag = null;

    public GuaranteedIpInterceptor() {
        super(StringDecryptor.decrypt(new byte[]{}, 172));
    }

    @Override
    public DnsMessage handle(Chain<DnsMessage> chain) throws IOException {
        DnsMessage dnsMessage;
        Config config = chain.getContext().getConfig();
        String host = chain.getContext().getRequest().getHost();

        // Forbidden is checked first, so it overrides whether guaranteed IPs are enabled.
        if (config.isForbiden()) {
            dnsMessage = new DnsMessage.Builder(chain, this)
                    .setCode(-2)
                    .setMessage(StringDecoder.decode(new byte[]{}, 122))
                    .build();

        } else if (!config.isIpGuaranteedEnable()) {
            // This branch and the forbidden one never call proceed, so later handlers are skipped
            // entirely.
            String reason = StringDecoder.decode(new byte[]{}, 141);
            if (Logger.internalLog) {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 88), reason);
            }
            dnsMessage = new DnsMessage.Builder(chain, this)
                    .setCode(-33)
                    .setMessage(reason)
                    .build();
        } else {
            String ips = config.getGuaranteedIps(host);
            String reason;
            // TextUtils.isEmpty treats null and the empty string alike; both fall to the -32
            // branch.
            if (!TextUtils.isEmpty(ips)) {
                String[] hostArr = ips.split(StringDecryptor.decrypt(new byte[]{}, 216));

                // String.split drops trailing empty strings, so a value made only of separators
                // yields an empty array and ends in -31.
                if (hostArr.length > 0) {

                    List<String> valid = new ArrayList<>();
                    for (String ip : hostArr) {
                        // Each IP is tested on its own against the blocked list, and the survivors
                        // keep their original order.
                        if (DnsUtil.isNotBlocked(ip, config.getErrorIpsOrRegexs())) {
                            valid.add(ip);
                        }
                    }
                    if (valid.size() > 0) {
                        // The entry is built fresh on each call; this handler does not store it in
                        // any cache itself.
                        DnsCacheEntry entry = DnsCacheEntry.create(host,
                                valid.toArray(new String[valid.size()]));
                        String msg = StringDecryptor.decrypt(new byte[]{}, 49) + host
                                + StringDecoder.decode(new byte[]{}, 172) + valid;
                        if (Logger.internalLog) {
                            Logger.info(StringDecoder.decode(new byte[]{}, 3), msg);
                        }
                        // Returning here skips the error log and the hand-off below, which only
                        // run on failure.
                        return new DnsMessage.Builder(chain, this)
                                .setSuccess(true)
                                .setCode(30)
                                .setRecord(entry)
                                .setState(8)
                                .setMessage(msg)
                                .build();
                    }
                }
                // Reached when the split gave no IPs or every IP was blocked.
                reason = StringDecryptor.decrypt(new byte[]{}, 130);
                dnsMessage = new DnsMessage.Builder(chain, this)
                        .setCode(-31)
                        .setMessage(reason)
                        .build();

            } else {
                reason = StringDecryptor.decrypt(new byte[]{}, 117);
                dnsMessage = new DnsMessage.Builder(chain, this)
                        .setCode(-32)
                        .setMessage(reason)
                        .build();
            }
            if (Logger.internalLog) {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 178), reason);
            }

            // Without a usable guaranteed ip, hand the lookup on to the next handler if there is one
            if (chain.next() != null) {
                if (Logger.internalLog) {
                    String msg = StringDecryptor.decrypt(new byte[]{}, 40) + chain.next().getName()
                            + StringDecoder.decode(new byte[]{}, 228);
                    Logger.warn(StringDecryptor.decrypt(new byte[]{}, 63), msg);
                }
                // The next handler's message replaces the failure entirely, so -31 or -32 is only
                // returned when this is the last handler.
                dnsMessage = chain.proceed();
            }
        }
        return dnsMessage;
    }
}
