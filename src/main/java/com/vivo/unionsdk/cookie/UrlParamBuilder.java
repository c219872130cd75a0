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
    public static String buildSignedUrl(Context context, HashMap<String, String> hashMap) {
        if (hashMap != null) {
            return joinSorted(context, collectValues(hashMap, true));
        }
        Throwable th = new Throwable();
        LOG.e(StringDecoder.decode(new byte[0], 186), StringDecoder.decode(new byte[0], 246), th);
        return "";
    }

    private static ArrayList<String> collectValues(HashMap<String, String> hashMap, boolean decode) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (hashMap == null || hashMap.isEmpty()) {
            return arrayList;
        }
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            if (decode) {
                try {
                    value = URLDecoder.decode(value, StringDecryptor.decryptToString(new byte[0], 81));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            arrayList.add(value);
        }
        return arrayList;
    }

    private static String joinSorted(Context context, ArrayList<String> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return "";
        }
        Collections.sort(arrayList);
        String[] strArr = new String[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            strArr[i] = arrayList.get(i);
        }
        return encodeWithHash(context, strArr);
    }

    private static String encodeWithHash(Context context, Object... objArr) {
        String str = "";
        if (context == null || objArr == null) {
            LOG.e(StringDecryptor.decryptToString(new byte[0], 103), StringDecryptor.decryptToString(new byte[0], 106));
            return str;
        }
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (objArr != null) {
                for (Object obj : objArr) {
                    if (obj == null) {
                        obj = "";
                    }
                    stringBuffer.append(StringDecoder.decode(new byte[0], 159));
                    stringBuffer.append(obj.toString());
                }
            }
            return URLEncoder.encode(StringDecoder.decode(new byte[0], 150) + Wave.waveStringNet(stripFourByteChars(stringBuffer.toString())), StringDecoder.decode(new byte[0], 149));
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }

    // Drops every four-byte UTF-8 sequence from the encoded string.
    private static String stripFourByteChars(String str) {
        try {
            List arrayList = new ArrayList();
            byte[] bytes = str.getBytes(StringDecoder.decode(new byte[0], 218));
            for (int i = 0; i < bytes.length; i++) {
                if ((bytes[i] & 248) != 240 || bytes.length - i < 4) {
                    arrayList.add(Byte.valueOf(bytes[i]));
                } else {
                    i += 3;
                }
            }
            byte[] bArr = new byte[arrayList.size()];
            for (int i2 = 0; i2 < bArr.length; i2++) {
                bArr[i2] = ((Byte) arrayList.get(i2)).byteValue();
            }
            return new String(bArr, StringDecoder.decode(new byte[0], 59));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(StringDecoder.decode(new byte[0], 96), message, e);
            return "";
        }
    }
}
