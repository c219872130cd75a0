package com.vivo.mobilead.antifraud.cellinfo;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/**
 * Whether the device can answer the device id request's collectors yet: the SDK has its context.
 */
public final class DeviceStateChecker {

    public static boolean isNormal() {
        // True once VivoAntiFraud.create has stored the application context.
        return AppContextHolder.appContext != null;
    }
}
