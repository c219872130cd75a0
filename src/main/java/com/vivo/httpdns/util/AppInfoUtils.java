package com.vivo.httpdns.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Names made fit for a file name.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * @return the name with every character other than a letter, a digit, '.', '_' or '-' made '_';
     * the package name when the name is empty
     */
    public static String sanitizeProcessName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return context.getPackageName();
        }
        // Example: "com.app:push/1" becomes "com.app_push_1".
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
