package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Stand-in for the SDK's holder of the Pangle (ByteDance) ad SDK; that network is not in this
 * build, so it is never initialized and its manager is the Pangle stand-in's.
 */
public class TTAdManagerHolder {

    public static boolean isInitialized() {
        return false;
    }

    public static TTAdSdk.TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
