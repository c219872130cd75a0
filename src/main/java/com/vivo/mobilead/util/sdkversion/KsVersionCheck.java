/*
 * Compares the version reported by KsAdSDK with an expected string decoded on each call; true only
 * on an exact match, false for a null version.
 */
package com.vivo.mobilead.util.sdkversion;

import app.crypto.util.StringDecryptor;

import com.kwad.sdk.api.KsAdSDK;

/**
 * 校验KS SDK版本信息
 */

public class KsVersionCheck {
    // 比较SDK版本号是否与预期一致
    public static boolean matchesVersion() {
        String version = KsAdSDK.getSDKVersion();
        boolean isVersionMatch = StringDecryptor.decryptToString(new byte[]{}, 212).equals(version);
        return isVersionMatch;
    }
}
