package com.vivo.mobilead.antifraud.dfp;

/**
 * The device fingerprint library's value codec. Values this SDK writes are stored as they are,
 * so reading one back gives it unchanged.
 */
public final class SMSDK {

    /**
     * Returns value unchanged; key is not used and may be anything.
     */
    public static String xx6(String value, String key) {
        return value;
    }
}
