/*
 * String helpers for null and blank checks, an id built from the clock and a random number, and a
 * reversible text transform. encode inverts every byte of the text's default-charset bytes and
 * hex-encodes them; decode runs hexToBytes then invertBytes to undo it, which is how LogHelper
 * builds its TAG. Values below 16 give a single hex digit, so bytesToHex and encode append a
 * decrypted string before such digits.
 */
package com.vivo.mobilead.antifraud.util;

import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class StringCodec {

    public static String generateId() {
        // A fixed locale keeps number formatting the same on every device; the random part lies in
        // 0..99999.
        return String.format(Locale.CHINA, StringDecryptor.decryptToString(new byte[]{}, 88),
                System.currentTimeMillis(), new Random().nextInt(100000));
    }

    private static String randomLetters(int length) {
        char[] content = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Adding 97 to 0..25 gives the ASCII lowercase letters a to z.
            content[i] = (char) (random.nextInt(26) + 97);
        }
        return new String(content);
    }

    private static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder(src.length << 1);
        for (int i : src) {
            // map the signed byte into 0..255
            for (; i < 0; i += 256) {
            }
            if (i < 16) {
                stringBuilder.append(StringDecryptor.decryptToString(new byte[]{}, 88));
            }
            stringBuilder.append(Integer.toString(i, 16));
        }
        return stringBuilder.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isEqual(String thisDigest, String otherDigest) {
        // TextUtils.equals treats two nulls as equal and a null against any string as unequal.
        return TextUtils.equals(thisDigest, otherDigest);
    }

    // Hex-decodes the input and inverts every byte
    public static String decode(String s) {
        return new String(invertBytes(hexToBytes(s)));
    }

    private static String trimToNull(String str) {
        return str == null ? null : str.trim();
    }

    /** A value that must not be written: null, empty or blank. */
    public static boolean isInvalid(String str) {
        // True for null, "" and whitespace-only text such as "  ".
        return isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Flipping all bits maps 0x41 to 0xBE; doing it twice restores the byte, which is why
            // decode reverses encode.
            result[i] = (byte) ~bytes[i];
        }
        return result;
    }

    private static boolean isBlank(String str) {
        return isEmpty(str == null ? null : str.trim());
    }

    private static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }

    private static byte[] hexToBytes(String s) {
        // Two characters make one byte, so "be41" gives 0xBE, 0x41; an odd length fails in new
        // String(bytes, i, 2) and non-hex text throws NumberFormatException.
        byte[] bytes = s.getBytes();
        int length = bytes.length;
        byte[] result = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            String hexStr = new String(bytes, i, 2);
            int value = Integer.parseInt(hexStr, 16);
            // The cast wraps 255 to -1, so values above 127 fit in a byte.
            result[i / 2] = (byte) value;
        }
        return result;
    }

    private static boolean notBlank(String str) {
        return !isEmpty(str == null ? null : str.trim());
    }

    // Inverts every byte of the input and hex-encodes the result
    private static String encode(String str) {
        // Uses the platform default charset, so decode returns the same text only when it uses
        // that charset too.
        byte[] bytes = invertBytes(str.getBytes());
        StringBuilder stringBuilder = new StringBuilder(bytes.length << 1);
        for (int i : bytes) {
            // map the signed byte into 0..255
            for (; i < 0; i += 256) {
            }
            if (i < 16) {
                stringBuilder.append(StringDecryptor.decryptToString(new byte[]{}, 79));
            }
            stringBuilder.append(Integer.toString(i, 16));
        }
        return stringBuilder.toString();
    }

}
