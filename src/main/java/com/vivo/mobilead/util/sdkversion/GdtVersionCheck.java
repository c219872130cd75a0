/*
 * Compares the version reported by SDKStatus, by exact equality, with an expected string decoded
 * on each call; a null version gives false.
 */
package com.vivo.mobilead.util.sdkversion;

import app.crypto.util.StringDecryptor;

import com.qq.e.comm.managers.status.SDKStatus;

/**
 * 校验GDT SDK版本信息
 */

public class GdtVersionCheck {
    // 比较SDK版本号是否与预期一致
    public static boolean matchesVersion() {
        String version = SDKStatus.getSDKVersion();
        boolean isVersionMatch = StringDecryptor.decryptToString(new byte[]{}, 208).equals(version);
        return isVersionMatch;
    }
}
