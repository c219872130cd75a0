// A stand-in for Umeng's crash helpers (com.umeng.umcrash.UMCrashUtils): splitByByte keeps the head
// of a text that fits in the given number of UTF-8 bytes, never cutting a character in two.
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {

    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                return text.substring(0, i);
            }
            bytes += len;
            i += Character.charCount(cp);
        }
        return text;
    }
}
