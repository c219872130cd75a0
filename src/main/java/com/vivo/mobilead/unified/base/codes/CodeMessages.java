/*
 * Maps integer codes to message text, and builds composite codes by putting a decoded prefix
 * string in front of a code's digits and parsing the result as an int. The message table is one
 * static SparseArray that stays empty until the first call to either message getter fills it. Each
 * parse method returns its input unchanged when the combined text is not a valid int.
 */
package com.vivo.mobilead.unified.base.codes;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;
import android.util.SparseArray;

public class CodeMessages {
    /**
     * Keyed by code; an empty table is the only sign that initMessages has not run yet.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Joins the prefix and code as text, so if the prefix were "1", code 20001 would become
     * "120001" and parse to 120001.
     */
    public static int parseErrorCode(int code) {
        try {
            String codePrefix = StringDecryptor.decryptToString(new byte[]{}, 105);
            // Any parse failure, including a result beyond int range, lands in the catch and falls
            // through to returning the original code.
            return Integer.parseInt(codePrefix + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same join-and-parse scheme as parseErrorCode, with its own prefix.
     */
    public static int parseRetryCode(int code) {
        try {
            String codePrefix = StringDecryptor.decryptToString(new byte[]{}, 106);
            return Integer.parseInt(codePrefix + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseSlotCode(int code) {
        try {
            String codePrefix = StringDecryptor.decryptToString(new byte[]{}, 12);
            return Integer.parseInt(codePrefix + code);
        } catch (Exception e) {

        }
        return code;
    }

    public static int parseStateCode(int code) {
        try {
            String codePrefix = StringDecryptor.decryptToString(new byte[]{}, 171);
            return Integer.parseInt(codePrefix + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * A missing key and a stored empty string both yield the decoded fallback text.
     */
    public static String getCodeMessage(int code) {
        if (messages.size() == 0) {
            initMessages();
        }
        String message = messages.get(code);
        return TextUtils.isEmpty(message) ? StringDecoder.decryptToString(new byte[]{}, 82) : message;
    }

    public static int parseTypeCode(int code) {
        try {
            String codePrefix = StringDecryptor.decryptToString(new byte[]{}, 232);
            return Integer.parseInt(codePrefix + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same lazy table as getCodeMessage, but the caller's default replaces the decoded fallback.
     */
    public static String getCodeMessageOrDefault(int code, String defaultMessage) {
        if (messages.size() == 0) {
            initMessages();
        }
        String value = messages.get(code);
        return TextUtils.isEmpty(value) ? defaultMessage : value;
    }

    /**
     * Codes 2 and 20007 are filled from the same decode call.
     */
    private static void initMessages() {
        messages.put(2, StringDecoder.decryptToString(new byte[]{}, 51));
        messages.put(4, StringDecoder.decryptToString(new byte[]{}, 117));
        messages.put(5, StringDecoder.decryptToString(new byte[]{}, 231));
        messages.put(20001, StringDecryptor.decryptToString(new byte[]{}, 27));
        messages.put(20002, StringDecoder.decryptToString(new byte[]{}, 139));
        messages.put(20003, StringDecoder.decryptToString(new byte[]{}, 30));
        messages.put(20005, StringDecryptor.decryptToString(new byte[]{}, 245));
        messages.put(20006, StringDecryptor.decryptToString(new byte[]{}, 149));
        messages.put(20007, StringDecoder.decryptToString(new byte[]{}, 51));

    }
}
