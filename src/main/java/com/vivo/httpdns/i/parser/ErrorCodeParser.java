/*
 * Turns an HTTP DNS response body into a DnsCacheEntry, first rejecting bodies that report an
 * error. The JSON object is read for a numeric code and an error string, and either signal ends in
 * a host-only entry. Otherwise a host, a TTL and one of two address arrays are read. The array is
 * chosen by the request's IP family, and the entry is stamped with the current time in seconds.
 */
package com.vivo.httpdns.i.parser;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCacheEntry;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.Logger;
import com.vivo.httpdns.manager.IpFamily;
import com.vivo.httpdns.message.DnsMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCodeParser implements ResponseParser {

    private static final String CODE_KEY = null;
    private static final String MESSAGE_KEY = null;

    private static final String HOST_KEY = null;
    private static final String TTL_KEY = null;
    private static final String IPS_KEY = null;
    private static final String DATA_KEY = null;
    private static final String ERROR_KEY = null;
    private static final String IPV4_KEY = null;
    private static final String IPV6_KEY = null;

    @Override
    public DnsCacheEntry parse(DnsMessage msg, HttpRequest request, Config config,
            String responseBody) {

        if (TextUtils.isEmpty(responseBody)) {
            return DnsCacheEntry.create(request.getHost());
        }

        JSONObject response = null;

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                response = new JSONObject(responseBody);
            } catch (Exception e) {
            }
        }

        if (response != null) {

            int code = response.optInt(StringDecoder.decryptToString(new byte[]{},165));
            String error = response.optString(StringDecryptor.decryptToString(new byte[]{},89));

            // Code 404 with no error text rejects, and so does code 0 with a non-empty error
            // string; a missing code reads as 0 and passes.
            if (code >= 400 || !TextUtils.isEmpty(error)) {
                if (Logger.internalLog) {
                    // Logging is gated by Logger.internalLog, so the message is only built when
                    // internal logging is on.
                    Logger.error(StringDecoder.decryptToString(new byte[]{},68),
                        StringDecryptor.decryptToString(new byte[]{},6) + code + StringDecoder.decryptToString(new byte[]{},9) + error);
                }

                return DnsCacheEntry.create(request.getHost());
            }

            String host = response.optString(StringDecoder.decryptToString(new byte[]{},131));
            // An absent or empty host in the body falls back to the request's host.
            if (TextUtils.isEmpty(host)) {
                host = request.getHost();
            }

            int ttl = response.optInt(StringDecryptor.decryptToString(new byte[]{},140));

            JSONArray array = response.optJSONArray(StringDecoder.decryptToString(new byte[]{},33));
            // Starts empty, so a missing array or a family matching neither branch gives an entry
            // with no addresses.
            String[] ips = new String[0];
            if (array != null && request.getIpFamily() == IpFamily.IPV4) {
                ips = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ips[i] = array.optString(i);
                }
            }

            JSONArray arrayV6 = response.optJSONArray(StringDecryptor.decryptToString(new byte[]{},211));
            // At most one of the two branches runs for a given family, so ips ends up holding the
            // array for the request's family.
            if (arrayV6 != null && request.getIpFamily() == IpFamily.IPV6) {
                ips = new String[arrayV6.length()];
                for (int i = 0; i < arrayV6.length(); i++) {
                    ips[i] = arrayV6.optString(i);
                }
            }

            return DnsCacheEntry.create(host, ips, ttl, DnsCacheEntry.nowSeconds());

        }

        return DnsCacheEntry.create(request.getHost());
    }

}
