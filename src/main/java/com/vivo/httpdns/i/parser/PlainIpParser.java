/*
 * Parses a plain-text response into a DnsCacheEntry. The body is split into an address part and an
 * optional trailing number, and the address part is split again into single addresses.
 */
package com.vivo.httpdns.i.parser;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.message.DnsMessage;

public class PlainIpParser implements ResponseParser {

    private final String tag = StringDecryptor.decryptToString(new byte[]{},49);

    @Override
    public DnsCacheEntry parse(DnsMessage msg, HttpRequest request, Config config,
            String responseBody) {

        if (!TextUtils.isEmpty(responseBody)) {
            // The request is marked parsed whenever the body has text, before any splitting; an
            // empty body leaves it unmarked.
            request.markParsed();
        }

        if (!TextUtils.isEmpty(responseBody)) {
            String[] pair = responseBody.split(StringDecryptor.decryptToString(new byte[]{},8));
            // part 0 holds the address list, part 1 an optional number

            int area = 0;
            if (pair.length > 1) {
                try {
                    // A non-numeric second part is logged and leaves the number at 0, so the
                    // addresses are still returned.
                    area = Integer.parseInt(pair[1]);
                } catch (Throwable t) {
                    if (Logger.internalLog) {
                        Logger.error(StringDecryptor.decryptToString(new byte[]{},101),
                            StringDecoder.decryptToString(new byte[]{},178), t);
                    }
                }
            }

            // Parts after the second are ignored; only the first part is split into addresses.
            return DnsCacheEntry.create(request.getHost(), pair[0].split(StringDecryptor.decryptToString(new byte[]{},46)),
                area);
        }

        return DnsCacheEntry
            .create(request.getHost());
    }
}
