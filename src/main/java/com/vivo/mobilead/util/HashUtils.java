/*
 * Hex digest helpers built on java.security.MessageDigest, plus random identifiers derived from
 * UUIDs. hashString feeds digestHex, randomHash hashes a fresh UUID string, and randomKey16 cuts
 * that hash to 16 characters. randomUuid and timestampUuid build identifiers straight from UUIDs
 * without hashing.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 摘要计算工具类
 *
 */

public class HashUtils {

    public static String digestHex(byte[] data) {

        // Each digest byte is masked to 0..255 and written in hex. A single-digit value such as
        // 0x0A gets a decoded prefix, and if getInstance fails, the stack trace is printed and the
        // empty string returned.
        StringBuffer hexValue = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decryptToString(new byte[]{}, 81));
            md.update(data);
            byte[] tempArr = md.digest();
            for (int i = 0; i < tempArr.length; i++) {
                int tempInt = tempArr[i] & 0xff;
                String s = Integer.toHexString(tempInt);
                if (s.length() < 2) {
                    s = StringDecryptor.decryptToString(new byte[]{}, 43) + s;
                }
                hexValue.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    public static String randomHash() {
        return hashString(UUID.randomUUID().toString());
    }

    public static String randomKey16() {
        String random16 = randomHash();
        // A digest of 16 or more characters keeps its first 16; a shorter or empty one is returned
        // unchanged.
        if (!TextUtils.isEmpty(random16) && random16.length() >= 16){
            random16 = random16.substring(0,16);
        }
        return random16;
    }

    public static String randomUuid() {
        // replaceAll treats the decoded pattern as a regex and removes every match from the UUID
        // string.
        return UUID.randomUUID().toString().replaceAll(StringDecryptor.decryptToString(new byte[]{}, 206), "");
    }

    /**
     * Hash to get a hex digest string of the parameter
     * @param string Source string
     * @return hex digest of the input string
     */
    public static String hashString(String string) {
        // Uses the default charset; a null string throws NullPointerException.
        return digestHex(string.getBytes());
    }

    /**
     * @return 当前时间戳与 randomUuid() 的拼接
     */
    public static String timestampUuid() {
        // Joins the current milliseconds, a decoded separator and randomUuid().
        return "" + System.currentTimeMillis() + StringDecoder.decryptToString(new byte[]{69}, 26) + randomUuid();
    }
}
