/*
 * Builds a DnsCacheEntry from a flat JSON object holding a host, a type, an address array and a
 * TTL. A body that is empty, fails to parse, lacks the array or carries an empty array gives a
 * host-only entry for the request's host.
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

public class JsonIpListParser implements ResponseParser {

    private static final String HOST_KEY = null;
    private static final String TYPE_KEY = null;
    private static final String IPS_KEY = null;
    private static final String TTL_KEY = null;
    private static final String EXTRA_KEY = null;

    @Override
    public DnsCacheEntry parse(DnsMessage msg, HttpRequest request, Config config,
        String responseBody) {

        if (TextUtils.isEmpty(responseBody)) {
            return DnsCacheEntry.create(request.getHost());
        }

        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                // A parse error is swallowed and leaves jsonObject null, which falls through to
                // the host-only return.
                jsonObject = new JSONObject(responseBody);
            } catch (Exception e) {
            }
        }

        if (jsonObject != null) {

            String host = jsonObject.optString(StringDecryptor.decryptToString(new byte[]{}, 106));
            int type = jsonObject.optInt(StringDecoder.decryptToString(new byte[]{}, 227));
            JSONArray array = jsonObject.optJSONArray(StringDecoder.decryptToString(new byte[]{}, 125));
            if (array == null) {
                return DnsCacheEntry.create(request.getHost());
            }
            int len = array.length();
            String[] ips = new String[len];
            for (int i = 0; i < array.length(); i++) {
                ips[i] = array.optString(i);
            }

            // The array is copied first and checked for emptiness afterwards, so a zero-length
            // list never reaches the address entry.
            if (len == 0) {
                return DnsCacheEntry.create(request.getHost());
            }

            // An empty host in the body is replaced by the request's host.
            return DnsCacheEntry
                .create(TextUtils.isEmpty(host) ? request.getHost() : host, ips, jsonObject.optInt(TTL_KEY));
        }

        return DnsCacheEntry.create(request.getHost());
    }
}
