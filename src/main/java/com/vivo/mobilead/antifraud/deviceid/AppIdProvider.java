package com.vivo.mobilead.antifraud.deviceid;

/**
 * Gives the app id a device id request is sent for (moved out of DeviceIdManager.DeviceIdRequest,
 * see DeviceInfoProvider).
 */
public interface AppIdProvider {
    String getAppId();
}
