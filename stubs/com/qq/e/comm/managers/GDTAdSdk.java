package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the GDT (Tencent) ad SDK's entry point, a vendor AAR not on Maven Central.
 * Only the members the ad SDK calls: init keeps the app id; the manager has no buyer id and
 * no SDK info.
 */
public class GDTAdSdk {

    private static final GDTAdManger MANAGER = new GDTAdManger();

    private static volatile String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static GDTAdManger getGDTAdManger() {
        return MANAGER;
    }

    public static class GDTAdManger {

        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String posId) {
            return "";
        }
    }
}
