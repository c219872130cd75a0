package analytics.bridge.device;

import android.os.Build;

/**
 * The device facts the stats read once when they start: maker, model and Android version.
 */
public class DeviceInfo {

    public static DeviceInfo instance;

    public String brand = "";
    public String model = "";
    public String osVersion = "";
    public int sdkInt;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public void loadDeviceInfo() {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
    }
}
