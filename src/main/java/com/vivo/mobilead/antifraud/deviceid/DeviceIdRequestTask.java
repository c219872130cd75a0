package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/**
 * requestDeviceId's work (the code named it DeviceIdManager$2): hands the current device id to
 * the callback and, when asked, requests the server's id again.
 */
public class DeviceIdRequestTask implements Runnable {

    private final DeviceIdManager manager;

    private final boolean retry;

    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdRequestTask(DeviceIdManager manager, boolean retry, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.retry = retry;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback gets the id known now, before any new request is made.
        if (callback != null) {
            callback.onResult(manager.getDeviceId());
        }
        // Only a retry sends the request again, and the callback above has already run before it
        // starts.
        if (retry) {
            DeviceIdManager.getDeviceIdRequest(manager).execute();
        }
    }
}
