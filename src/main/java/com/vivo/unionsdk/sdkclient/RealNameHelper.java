/*
 * Issues a real-name query as an SdkCall that carries the Activity, and turns the string map
 * result back into VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.sdkclient;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

public class RealNameHelper {
    public static void queryRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // The success flag is read with false as the default, so the failure callback
                // fires unless the flag parses as true.
                if (Helpers.stringToBoolean(result.get(StringDecoder.decode(new byte[]{}, 94)), false)) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(StringDecryptor.decryptToString(new byte[]{}, 61)), false);
                    // The certified type falls back to 0 when it is absent or unreadable.
                    int certifiedType = Helpers.stringToInt(result.get(StringDecryptor.decryptToString(new byte[]{}, 72)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, certifiedType);
                    return;
                }
                callback.onGetRealNameInfoFailed();
            }
        };
        // The Activity becomes the call's context and the adapter above becomes its callback, then
        // call() dispatches the request by name.
        SdkCall.newCall(StringDecoder.decode(new byte[]{}, 165)).withContext(activity).setCallback(sdkCallback).call();
    }
}
