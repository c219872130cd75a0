/*
 * Builds a hex digest signature for a request. The upper-cased method, the URL path and a
 * canonical query string are joined with carriage returns and hashed by DigestUtils. The query
 * string URL-encodes each non-empty value and sorts entries by key, so the digest does not depend
 * on the map's iteration order. It then joins the pairs with fixed separators and appends a fixed
 * trailing part.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

    public static String sign(String method, String urlString, Map<String, String> params)
            throws Exception {
        // A malformed string throws here; only the path is signed, so host, port and any query in
        // the URL leave the digest unchanged.
        URL url = new URL(urlString);
        DebugLog.logVerbose(StringDecoder.decryptToString(new byte[] {}, 98), StringDecryptor.decryptToString(new byte[] {}, 140) + url.getPath());
        // Example: method get with path /ad/list gives GET, CR, /ad/list, CR, then the query
        // string.
        String tmp = method.toUpperCase() + "\r" + url.getPath() + "\r"
                + buildQueryString(params);
        return DigestUtils.digestHex(tmp);
    }

    private static String buildQueryString(Map<String, String> params) throws Exception {
        // TreeMap orders keys by natural String order, so b=2 and a=1 are emitted as a before b; a
        // null key throws.
        SortedMap<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value =
                        TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(
                                entry.getValue(), StringDecoder.decryptToString(new byte[] {}, 207));
                sortedParams.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                // Separators go only between pairs, never before the first.
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decryptToString(new byte[] {}, 141));
                }
                sb.append(entry.getKey()).append(StringDecryptor.decryptToString(new byte[] {}, 177))
                        .append(entry.getValue());
            }
            sb.append(StringDecoder.decryptToString(new byte[] {}, 17)).append(StringDecoder.decryptToString(new byte[] {}, 136)).append(StringDecoder.decryptToString(new byte[] {}, 15))
                    .append(StringDecoder.decryptToString(new byte[] {}, 102));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return sb.toString();
    }
}
