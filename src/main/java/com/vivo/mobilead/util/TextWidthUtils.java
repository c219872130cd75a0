/*
 * Estimates how wide text is shown, in units of one full-width character, and cuts text to a
 * width. getTextWidth counts ASCII as half a unit, while truncateToWidth judges each character by
 * its encoded byte length.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

public class TextWidthUtils {

    /**
     * 判断是否为ASCII码字符
     * ASCII码字符的范围是0到127
     *
     * @param c 待判断的字符
     * @return 是否为ASCII码字符
     */
    private static boolean isAsciiChar(char c) {
        // char is unsigned, so the quotient is zero exactly for 0 to 127.
        return c / 128 == 0;
    }

    /**
     * 计算字符串的显示长度
     * ASCII字符占半个汉字宽度，其他字符占1个汉字宽度
     *
     * @param str 待计算的字符串{@link String}
     * @return 显示长度 {@link double}
     */
    public static double getTextWidth(String str) {
        if (str == null) {
            return 0;
        }

        double textWidth = 0;

        char[] s = str.toCharArray();
        for (char eachChar : s) {
            if (isAsciiChar(eachChar)) {
                textWidth += 0.5;
            } else {
                textWidth += 1;
            }
        }
        // Half units round up; for example, "abc" gives 1.5 and returns 2.
        return Math.ceil(textWidth);
    }

    /**
     * 截取字符串到指定的显示长度
     *
     * @param str 待截取的字符串
     * @param len 最大显示长度
     * @return 截取后的字符串
     */
    public static String truncateToWidth(String str, int len) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (len < 1) {
                    return "";
                }

                // Only a width strictly greater than the rounded text width skips the loop; "abc"
                // with len 2 goes on to the loop and keeps all three characters.
                if (len > getTextWidth(str)) {
                    return str;
                }

                char[] s = str.toCharArray();
                StringBuffer buffer = new StringBuffer();

                double length = 0;
                for (char eachChar : s) {
                    // A character that encodes to three bytes counts 1, any other counts 0.5, so a
                    // two-byte character counts 0.5 here but 1 in getTextWidth.
                    length += String.valueOf(eachChar).getBytes(StringDecryptor.decryptToString(new byte[]{}, 85)).length == 3 ? 1 : 0.5;
                    // Stops at the first character that would pass the limit; "abc" with len 1
                    // keeps "ab".
                    if (length <= len) {
                        buffer.append(eachChar);
                    } else {
                        break;
                    }
                }

                return buffer.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            // The fallback cuts by character count, not by width.
            if (str.length() > len) {
                return str.substring(0, len);
            } else {
                return str;
            }
        }

    }
}
