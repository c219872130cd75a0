/*
 * Converts a map into one URL-encoded string of name/value pairs, and parses pair strings back
 * into an insertion-ordered map. encodeParams keeps the map's iteration order and URL-encodes the
 * whole joined text a second time. parseParams reads only the text after the first separator
 * match, splits it on a delimiter, and returns null instead of a partial map when a pair is a
 * duplicate or parsing fails.
 */
package com.vivo.secboxsdk.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryStringCodec {
    /**
     * Example with two keys a and b: the text is a, separator, a's value, pair separator, b,
     * last-pair separator, b's value, and that whole string is then encoded.
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        String name;
        String value;
        StringBuilder builder;
        ArrayList arrayList = new ArrayList(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            name = (String) arrayList.get(i);
            value = params.get(name);
            // Empty names and values are skipped by the encoder. A null value is appended as the
            // literal text null.
            if (!TextUtils.isEmpty(name)) {
                name = URLEncoder.encode(name, StringDecoder.decode(new byte[0], 76));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[0], 131));
            }
            // Only the last pair skips the trailing pair separator, so the output never ends with
            // one.
            if (i == arrayList.size() - 1) {
                sb.append(name);
                builder = new StringBuilder();
                builder.append(StringDecryptor.decryptToString(new byte[0], 243));
                builder.append(value);
                sb.append(builder.toString());
            } else {
                sb.append(name);
                sb.append(StringDecryptor.decryptToString(new byte[0], 92));
                sb.append(value);
                sb.append(StringDecryptor.decryptToString(new byte[0], 42));
            }
        }
        // This second encoding also escapes the separators and the percent signs left by the first
        // pass.
        return URLEncoder.encode(sb.toString(), StringDecryptor.decryptToString(new byte[0], 154));
    }

    // Parses the part after the separator into an ordered map; returns null if it is malformed.
    public static Map<String, String> parseParams(String data) {
        Map<String, String> params = new LinkedHashMap();
        // Null or empty input gives an empty map, not null, which callers can tell apart from the
        // null failure result.
        if (TextUtils.isEmpty(data)) {
            return params;
        }
        String query = null;
        if (data.contains(StringDecryptor.decryptToString(new byte[0], 226))) {
            // The limit of 2 splits only at the first match, so later matches stay inside the
            // query. If the marker is absent, query stays null and the empty map is returned.
            String[] split = data.split(StringDecryptor.decryptToString(new byte[0], 218), 2);
            if (split != null && 2 == split.length) {
                query = split[1];
            }
        }
        if (!TextUtils.isEmpty(query)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(query);
                scanner.useDelimiter(StringDecoder.decode(new byte[0], 88));
                while (scanner.hasNext()) {
                    // Keys and values are stored exactly as they appear, with no URL decoding.
                    String[] pair = scanner.next().split(StringDecryptor.decryptToString(new byte[0], 135), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(StringDecryptor.decryptToString(new byte[0], 96), -1000);
                    }
                    String key = pair[0];
                    // An entry with no value separator maps its key to an empty string.
                    String value = pair.length == 1 ? "" : pair[1];
                    // A repeated key throws, and the catch below turns that into a null result for
                    // the whole string.
                    if (params.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecryptor.decryptToString(new byte[0], 231), -1000);
                    }
                    params.put(key, value);
                }
            } catch (Exception e) {
                String tag = StringDecryptor.decryptToString(new byte[0], 151);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 31));
                stringBuilder.append(e.getMessage());
                SecBoxLogger.error(tag, stringBuilder.toString());
                params = null;
                return params;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return params;
    }
}
