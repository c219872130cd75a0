/*
 * Masks a string in one of three ways chosen by FormatValidator: a separated value keeps a few
 * leading characters and the last character of its first part, a value passing isMatch has a fixed
 * middle run replaced, and anything else keeps a short head and its last character. Empty or null
 * input gives an empty string.
 */
package com.vivo.sdkplugin.data;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.sdkplugin.params.validation.FormatValidator;

/**
 * 数据脱敏的工具类
 */
public class DataMasker {
        /**
     * 将部分数据替换隐藏
     */
    public static String maskValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int MAX_SHOW_ITEM = 4;
        if (FormatValidator.isValid(value)) {
            // Relies on the split giving at least two parts, since result[1] is read below; a
            // first part of 3 characters or fewer leaves the whole value unchanged.
            String[] result = value.split(StringDecryptor.decryptToString(new byte[]{}, 157));

            int length = result[0].length();
            if (length > 3) {
                int numAdd = length - 3;
                // Shows at most 4 leading characters: a first part of 8 gives numAdd 5 and pivot
                // 4, one of 5 gives numAdd 2 and pivot 2; the part's last character is kept either
                // way.
                int pivot = numAdd > MAX_SHOW_ITEM ? MAX_SHOW_ITEM : numAdd;
                value = result[0].substring(0, pivot) + StringDecoder.decode(new byte[]{6, 44}, 44) +
                        result[0].substring(result[0].length() - 1) +
                        StringDecryptor.decryptToString(new byte[]{}, 147) +
                        result[1];
            }
        } else if (FormatValidator.isMatch(value)) {   //类似于手机格式
            // Keeps indices 0 to 2 and everything from index 7 on, replacing indices 3 to 6, so
            // the value must be at least 7 characters long.
            value = value.substring(0, 3) +
                    StringDecryptor.decryptToString(new byte[]{}, 103) +
                    value.substring(7, value.length());
        } else {
            // Length 3 keeps first and last character, length 2 keeps only the first, and a single
            // character is returned unchanged.
            int length = value.length();
            if (length > 3) {
                int numAdd = length - 3;
                int pivot = numAdd > MAX_SHOW_ITEM ? MAX_SHOW_ITEM : numAdd;
                value = value.substring(0, pivot) +
                        StringDecoder.decode(new byte[]{}, 133)
                        + value.substring(value.length() - 1);
            } else if (length == 3) {
                value = value.substring(0, 1) +
                        StringDecoder.decode(new byte[]{13}, 39) +
                        value.substring(value.length() - 1);
            } else if (length == 2) {
                value = value.substring(0, 1) +
                        StringDecryptor.decryptToString(new byte[]{}, 189);
            }
        }
        return value;
    }
}
