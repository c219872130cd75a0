package com.vivo.mobilead.antifraud.deviceid;

/**
 * Gives the device info a device id request sends (moved out of DeviceIdManager.DeviceIdRequest:
 * DeviceIdManager implements it, which as a nested type of its own class was cyclic).
 */
public interface DeviceInfoProvider {
    String getDeviceInfo();
}
