/*
 * Turns an HTTP DNS response body into a DnsCacheEntry for the requested host. The body is parsed
 * as a JSON object: a nested object keyed by the request's host supplies an address array, and a
 * top-level number supplies the TTL. An empty body, unparseable JSON, a missing nested object or
 * array, or a message whose status code is not 200 each fall back to an entry that carries only
 * the request's host.
 */
package com.vivo.httpdns.i.parser;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.message.DnsMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodedIpListParser implements ResponseParser {

    private static final String HOST_KEY = null;
    private static final String CODE_KEY = null;
    private static final String DATA_KEY = null;
    private static final String HOSTS_KEY = null;
    private static final String TYPE_KEY = null;
    private static final String TTL_KEY = null;

    @Override
    public DnsCacheEntry parse(DnsMessage msg, HttpRequest request, Config config,
            String responseBody) {

        // An empty or null body returns the host-only entry at once, so the steps below can assume
        // there is text.
        if (TextUtils.isEmpty(responseBody)) {
            return DnsCacheEntry.create(request.getHost());
        }

        JSONObject response = null;

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                // A parse failure is swallowed and leaves response null, which reaches the
                // host-only return at the end.
                response = new JSONObject(responseBody);
            } catch (Exception e) {
            }
        }

        if (response != null) {

            String host = response.optString(StringDecoder.decryptToString(new byte[]{}, 76));

            // The host read from the body is copied onto the message even when the status check
            // below fails; msg may be null.
            if (msg != null) {
                msg.setHost(host);
            }

            int ttl = response.optInt(StringDecoder.decryptToString(new byte[]{}, 57));

            JSONObject data = response.optJSONObject(StringDecryptor.decryptToString(new byte[]{}, 1));
            // Only a non-null message with status 200 yields addresses; a null msg also takes the
            // host-only branch.
            if (msg != null && msg.getStatusCode() == 200) {
                // The nested object is looked up by the request's host, not by the host read from
                // the body.
                JSONObject hosts = data == null ? null : data.optJSONObject(request.getHost());
                if (hosts == null) {
                    return DnsCacheEntry.create(request.getHost());
                }

                int type = hosts.optInt(StringDecryptor.decryptToString(new byte[]{}, 228));
                JSONArray array = hosts.optJSONArray(StringDecryptor.decryptToString(new byte[]{}, 120));
                if (array == null) {
                    return DnsCacheEntry.create(request.getHost());
                }

                // Each element is read with optString, so a non-string element is kept as its
                // text; an empty array gives a zero-length address list rather than the host-only
                // entry.
                String[] ips = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ips[i] = array.optString(i);
                }

                return DnsCacheEntry.create(request.getHost(), ips, ttl);
            } else {
                return DnsCacheEntry.create(request.getHost());
            }
        }

        return DnsCacheEntry.create(request.getHost());
    }
}
