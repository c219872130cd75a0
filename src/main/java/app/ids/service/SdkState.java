package app.ids.service;

public class SdkState {

    public static boolean initialized = false;

    /**
     * the ids service's apk is exist in the device.
     */
    public static boolean serviceAvailable = false;
}
