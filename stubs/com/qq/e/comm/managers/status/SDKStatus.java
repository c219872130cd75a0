package com.qq.e.comm.managers.status;

/**
 * Stand-in for the GDT ad SDK's version call (vendor AAR): it reports itself as a stand-in,
 * which no version check accepts.
 */
public class SDKStatus {

    public static String getSDKVersion() {
        return "stand-in";
    }
}
