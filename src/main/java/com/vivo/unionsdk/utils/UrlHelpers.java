/*
 * appendParams encodes a map into the query through Uri.Builder, and getUriQueryMap reads a query
 * back into a map. getPureUrl cuts at the first '?' or '#', and getSignParamForPostRequest turns a
 * POST body's values into one name/value pair via Wave. Null or empty input gets an early answer
 * instead of an exception.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlHelpers {

    // The signature parameter (name, value) a POST request carries over its sorted values.
    private static final String SIGN_PARAM = "s";

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            url = "";
        }
        // With no params the URL is returned as given, not re-encoded. A null URL therefore comes
        // back as the empty string.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    // Adds what every account request carries: the package and its version.
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        if (context == null || params == null) {
            return;
        }
        params.put("pkgName", context.getPackageName());
        params.put("pkgVersion", Helpers.formatPackageVersion(context));
    }

    // The URL without its query and fragment.
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The fragment only wins when it comes before the '?'. With "a?b#c", end stays at 1 and
        // gives "a"; with "a#b?c", the '#' at 1 gives "a".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return new String[0];
        }
        List<String> values = new ArrayList<>();
        for (String value : params.values()) {
            values.add(value == null ? "" : value);
        }
        // Only values are signed, not keys, and sorting makes the result independent of HashMap
        // order. For example, {x=b, y=a} becomes "&a&b", with a leading ampersand, before
        // Wave.waveStringNet is applied.
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append('&').append(value);
        }
        return new String[]{SIGN_PARAM, Wave.waveStringNet(sb.toString())};
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            // On a parse failure the error is logged and the entries read so far are returned.
            LOG.e("UrlHelpers", "query of " + url, e);
        }
        return map;
    }
}
