/*
 * Decides whether a URL is on a fixed host allow-list. isAllowedUrl checks the scheme prefix and
 * builds the list. hostMatches then rewrites the characters in charMap, parses the result with
 * java.net.URI, and compares the end of its host against each list entry. Any parse error is
 * logged and treated as not allowed.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class UrlChecker {
    /**
     * Filled once at class load and only read afterwards; each key is a character that
     * replaceUnsafeChars swaps for the mapped text.
     */
    private static final HashMap<Character, String> charMap;

    static {
        HashMap<Character, String> map = new HashMap<>();
        charMap = map;
        map.put('|', StringDecryptor.decryptToString(new byte[0], 88));
        map.put('>', StringDecryptor.decryptToString(new byte[0], 128));
        map.put('<', StringDecryptor.decryptToString(new byte[0], 186));
        map.put('%', StringDecoder.decode(new byte[0], 76));
        map.put('{', StringDecoder.decode(new byte[0], 109));
        map.put('}', StringDecryptor.decryptToString(new byte[0], 161));
        map.put('^', StringDecoder.decode(new byte[0], 255));
        map.put('`', StringDecoder.decode(new byte[0], 146));
        map.put(' ', StringDecryptor.decryptToString(new byte[0], 191));
        map.put('\"', StringDecryptor.decryptToString(new byte[0], 192));
    }

    public static boolean hostMatches(String url, ArrayList<String> allowedHosts) throws URISyntaxException {
        // The URL must begin with a decoded prefix, checked on the raw text before any rewriting.
        if (!url.startsWith(StringDecoder.decode(new byte[0], 184))) {
            return false;
        }
        String host = new URI(replaceUnsafeChars(url)).getHost();
        // getHost yields null when the URI has no server part, and isEmpty rejects that as well as
        // an empty host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host gets a decoded prefix, and so does each entry lacking the decoded leading text.
        // A match then needs the prefixed host to end with the entry, and entries shorter than two
        // characters never match.
        String prefixedHost = StringDecryptor.decryptToString(new byte[0], 139) + host;
        Iterator<String> it = allowedHosts.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!next.startsWith(StringDecoder.decode(new byte[0], 185))) {
                next = StringDecryptor.decryptToString(new byte[0], 233) + next;
            }
            if (prefixedHost.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Swaps each character listed in charMap for its mapped text so the result can be parsed as a URI.
    private static String replaceUnsafeChars(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char charAt = url.charAt(i);
            HashMap<Character, String> hashMap = charMap;
            if (hashMap.containsKey(Character.valueOf(charAt))) {
                sb.append(hashMap.get(Character.valueOf(charAt)));
            } else {
                sb.append(charAt);
            }
        }
        return sb.toString();
    }

    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith(StringDecoder.decode(new byte[0], 18)) && !url.startsWith(StringDecryptor.decryptToString(new byte[0], 63))) {
            return false;
        }
        // The allow-list is rebuilt on every call from two decoded entries.
        ArrayList<String> allowedHosts = new ArrayList<>();
        allowedHosts.add(StringDecoder.decode(new byte[0], 54));
        allowedHosts.add(StringDecoder.decode(new byte[0], 100));
        try {
            return hostMatches(url, allowedHosts);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[0], 31), StringDecoder.decode(new byte[0], 224), e);
            return false;
        }
    }
}
