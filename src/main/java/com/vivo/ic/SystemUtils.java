package com.vivo.ic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What the vivo ic libraries ask of the system: whether this is a vivo phone, the product name
 * and the IMEI (empty where the system no longer gives it, API 29 on, or without permission).
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        // A match of either the manufacturer or the brand, in any case, is enough.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // From API 29 the IMEI is not asked for at all.
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        // Checked first, so that getDeviceId is never called without the permission.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any failure, such as a SecurityException, gives "" like the cases above.
            return "";
        }
    }
}
