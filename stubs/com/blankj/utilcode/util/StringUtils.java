package com.blankj.utilcode.util;

/**
 * A stand-in for blankj's AndroidUtilCode StringUtils (com.blankj:utilcodex, served only as an
 * AAR). Only the members this project calls.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(final CharSequence s) {
        return s == null || s.length() == 0;
    }
}
