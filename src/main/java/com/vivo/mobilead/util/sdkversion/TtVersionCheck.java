/*
 * Asks the TTAdSdk ad manager for its version and compares it exactly with an expected string
 * decoded on each call; a null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.crypto.util.StringDecryptor;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 校验TT SDK版本信息
 */

public class TtVersionCheck {
    // 比较SDK版本号是否与预期一致
    public static boolean matchesVersion() {
        String version = TTAdSdk.getAdManager().getSDKVersion();
        boolean isVersionMatch = StringDecryptor.decryptToString(new byte[]{}, 195).equals(version);
        return isVersionMatch;
    }
}
