/*
 * Turns a parameter map into one encoded string. collectValues gathers the values, ignoring keys,
 * and URL-decodes them. joinSorted sorts them so the result does not depend on HashMap order.
 * encodeWithHash joins them with a separator, strips four-byte characters, passes the text through
 * Wave.waveStringNet, prefixes it and URL-encodes it. Each stage returns an empty string instead
 * of throwing.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlParamBuilder {
    public static String buildSignedUrl(Context context, HashMap<String, String> params) {
        if (params != null) {
            return joinSorted(context, collectValues(params, true));
        }
        // The fresh Throwable only supplies a stack trace for the log; a null map gives "".
        Throwable th = new Throwable();
        LOG.e(StringDecoder.decode(new byte[0], 186), StringDecoder.decode(new byte[0], 246), th);
        return "";
    }

    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean decode) {
        ArrayList<String> values = new ArrayList<>();
        if (params == null || params.isEmpty()) {
            return values;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            if (decode) {
                try {
                    // On a malformed escape such as "%zz" the exception is printed and the raw
                    // value is kept, because value is only reassigned on success; "a+b" becomes "a
                    // b".
                    value = URLDecoder.decode(value, StringDecryptor.decryptToString(new byte[0], 81));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            values.add(value);
        }
        return values;
    }

    private static String joinSorted(Context context, ArrayList<String> values) {
        if (values == null || values.size() <= 0) {
            return "";
        }
        // Natural String order, so ["b","a","C"] becomes ["C","a","b"], since uppercase sorts
        // first. The list is then copied into an array to pass as the varargs of encodeWithHash.
        Collections.sort(values);
        String[] sortedValues = new String[values.size()];
        for (int i = 0; i < values.size(); i++) {
            sortedValues[i] = values.get(i);
        }
        return encodeWithHash(context, sortedValues);
    }

    private static String encodeWithHash(Context context, Object... values) {
        String str = "";
        if (context == null || values == null) {
            LOG.e(StringDecryptor.decryptToString(new byte[0], 103), StringDecryptor.decryptToString(new byte[0], 106));
            return str;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (values != null) {
                for (Object value : values) {
                    if (value == null) {
                        value = "";
                    }
                    // Each value, with null taken as "", is preceded by the same decoded
                    // separator, so n values give n separators and none trails.
                    stringBuffer.append(StringDecoder.decode(new byte[0], 159));
                    stringBuffer.append(value.toString());
                }
            }
            return URLEncoder.encode(StringDecoder.decode(new byte[0], 150) + Wave.waveStringNet(stripFourByteChars(stringBuffer.toString())), StringDecoder.decode(new byte[0], 149));
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }

    // Drops every four-byte UTF-8 sequence from the encoded string.
    private static String stripFourByteChars(String text) {
        try {
            List keptBytes = new ArrayList();
            byte[] bytes = text.getBytes(StringDecoder.decode(new byte[0], 218));
            for (int i = 0; i < bytes.length; i++) {
                // 248 is 0xF8 and 240 is 0xF0, matching the 11110xxx lead byte; a lead byte with
                // fewer than four bytes left is kept. Skipping three plus the loop step drops four
                // bytes: for "a😀b" the bytes 61 F0 9F 98 80 62 become 61 62, giving "ab".
                if ((bytes[i] & 248) != 240 || bytes.length - i < 4) {
                    keptBytes.add(Byte.valueOf(bytes[i]));
                } else {
                    i += 3;
                }
            }
            byte[] result = new byte[keptBytes.size()];
            for (int j = 0; j < result.length; j++) {
                result[j] = ((Byte) keptBytes.get(j)).byteValue();
            }
            return new String(result, StringDecoder.decode(new byte[0], 59));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(StringDecoder.decode(new byte[0], 96), message, e);
            return "";
        }
    }
}
