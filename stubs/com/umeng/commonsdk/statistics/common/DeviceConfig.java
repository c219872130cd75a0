// A stand-in for Umeng's device-id helper (com.umeng.commonsdk.statistics.common.DeviceConfig), which
// derives the ids Umeng's test-device page asks for. That SDK is not rebuilt: no id, so "".
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
