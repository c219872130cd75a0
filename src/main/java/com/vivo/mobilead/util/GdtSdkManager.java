/*
 * Wraps the GDT ad SDK: initGdt starts it for an app id, buildSdkParams gathers values from the
 * SDK's manager into a string map, and setPrivacyAgreed forwards the consent flag to
 * GlobalSetting. buildSdkParams never throws; a failing lookup just leaves the map partly filled.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.vivo.mobilead.manager.AdModelFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * initialize GDTSDK and make uniform management
 *
 */

public class GdtSdkManager {

    /**
     * initialize GDTSDK
     *
     * @param appId gdt appid
     */
    public static void initGdt(Context context, String appId) {
        // Nothing is initialised when context is null or the app id is empty.
        if (context == null) {
            return;
        }
        if(!TextUtils.isEmpty(appId)){
            GDTAdSdk.init(context, appId);
        }
    }

    /**
     * Build of generating parameters for gdt
     *
     * @return params
     */
    public static Map<String, String> buildSdkParams(String appId) {
        // With an empty app id only the four default keys below are returned.
        Map<String, String> params = new HashMap<>();
        // Keys that are always present, empty by default.
        params.put(StringDecryptor.decryptToString(new byte[]{}, 123), "");
        params.put(StringDecryptor.decryptToString(new byte[]{}, 149), "");
        params.put(StringDecryptor.decryptToString(new byte[]{}, 191), "");
        params.put(StringDecryptor.decryptToString(new byte[]{}, 70), "");
        if (!TextUtils.isEmpty(appId)) {
            try {
                // If the buyer id lookup throws, the map is returned with only the four empty
                // defaults.
                params.put(StringDecoder.decode(new byte[]{}, 105), GDTAdSdk.getGDTAdManger().getBuyerId(null));
            } catch (Exception e) {
                return params;
            }
            try {
                // Both puts share one try, so when getSDKInfo throws, the app id key is left out
                // too.
                params.put(StringDecoder.decode(new byte[]{}, 227), GDTAdSdk.getGDTAdManger().getSDKInfo(appId));
                params.put(StringDecoder.decode(new byte[]{}, 224), appId);
            } catch (Exception e) {
                return params;
            }
            try {
                // A failure here is ignored and the map keeps the entries added above.
                params.put(StringDecryptor.decryptToString(new byte[]{}, 138), AdModelFactory.getInstance().getExtraInfo());
            } catch (Exception e) {
            }
        }
        return params;
    }

    public static void setPrivacyAgreed( boolean agree){
        GlobalSetting.setAgreePrivacyStrategy(agree);
    }

}
