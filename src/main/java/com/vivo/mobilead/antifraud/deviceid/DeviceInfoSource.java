package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.cellinfo.BatteryStats;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoCollector;

import org.json.JSONObject;

import java.util.Map;

/**
 * The device info a device id request sends: the device, its battery and the ids the stores
 * keep; flag 2 adds the cell info (full collection), flag 1 asks for the minimal set.
 */
public final class DeviceInfoSource {

    private static final DeviceInfoSource INSTANCE = new DeviceInfoSource();

    public static DeviceInfoSource getInstance() {
        return INSTANCE;
    }

    public String getDeviceInfo(int flags) {
        try {
            JSONObject json = new JSONObject();
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("os", Build.VERSION.RELEASE);
            IdInfoSink sink = new IdInfoSink();
            // A failing provider leaves the ids empty rather than losing the whole info.
            try {
                DeviceIdProvider.getInstance().populate(sink);
            } catch (Exception ignored) {
            }
            json.put("ids", sink.toJson());
            // Battery is left out when flag 1 is set, so flags 3 give cell info without battery.
            if ((flags & 1) == 0) {
                Map<String, Integer> battery = BatteryStats.getBatteryStats();
                json.put("battery", new JSONObject(battery));
            }
            if ((flags & 2) != 0) {
                // Only flag 2 adds cell info; flags 0 give device, ids and battery.
                json.put("cell", new JSONObject(new CellInfoCollector().getCellInfo()));
            }
            return json.toString();
        } catch (Exception e) {
            // Any failure gives "" rather than partial JSON.
            return "";
        }
    }

    /** The id kept from an earlier start, before the server has answered. */
    public String getCachedDeviceId() {
        return DeviceIdProvider.getInstance().getFirstAvailable();
    }
}
