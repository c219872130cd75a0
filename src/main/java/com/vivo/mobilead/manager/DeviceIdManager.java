package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.ic.SystemUtils;

/**
 * The IMEI as the system reports it, read once, for requests whose privacy-gated IMEI is empty.
 * Not the anti-fraud DeviceIdManager.
 */
public class DeviceIdManager {

    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private volatile String imei;

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    public String getImei() {
        // A null result is not cached, so the next call asks the system again. Once a value is
        // read, it is kept for the process.
        if (imei == null) {
            Context context = AdManager2.getInstance().getContext();
            String value = context == null ? null : SystemUtils.getImei(context);
            if (value == null) {
                return "";
            }
            imei = value;
        }
        return imei;
    }
}
