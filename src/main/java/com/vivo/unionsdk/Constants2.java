package com.vivo.unionsdk;

import java.net.URLEncoder;

/**
 * The SDK's server addresses, cookie names and texts. The vendor's server addresses are not known
 * here: they are empty, and requests to them fail at once.
 */
public class Constants2 {

    public static final String UPDATE_URL = "";
    public static final String reportUrl = "";
    public static final String MISS_ORDER_REPORT_URL = "";
    public static final String MISS_ORDER_QUERY_URL = "";

    // where the account cookies are read from
    public static final String APP_INFO_KEY = "";
    public static final String ACCOUNT_USERINFO_KEY = "";

    public static final String LOGIN_SCUCCESS_FROM_CACHE = "cache";

    // A text by its key; the SDK's texts are hidden, so the key stands for the text.
    public static String getString(String key) {
        // Returns the key itself, so every text shows its key.
        return key;
    }

    // URL-encodes a cookie value ("" for none).
    public static String encode(String value) {
        // null gives "", and so does an encoding failure. Spaces become "+", as URLEncoder does
        // form encoding.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
