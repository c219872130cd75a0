/*
 * Serves a real-name query by asking the SDK client for real-name info and turning either outcome
 * into a string map passed to the call's own callback.
 */
package com.vivo.unionsdk.module.call.handler;

import app.crypto.util.StringDecryptor;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameCallHandler implements CallHandler {
    @Override
    public void handle(final ISdkClient client, final SdkCall call) {
        // The call's context must be an Activity, or this cast throws ClassCastException before
        // the client is asked.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isOn, int certifiedType) {
                Map<String, String> resultMap = new HashMap<>();
                // The success map carries three entries: a flag set to "true", the on state and
                // the certified type, each converted with String.valueOf.
                resultMap.put(StringDecryptor.decryptToString(new byte[]{}, 121), String.valueOf(true));
                resultMap.put(StringDecryptor.decryptToString(new byte[]{}, 114), String.valueOf(isOn));
                resultMap.put(StringDecryptor.decryptToString(new byte[]{}, 138), String.valueOf(certifiedType));
                call.getCallback().onSdkResult(resultMap);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> resultMap = new HashMap<>();
                // The failure map carries a single entry set to "true" and nothing else, so
                // readers must tell success from failure by which key is present.
                resultMap.put(StringDecryptor.decryptToString(new byte[]{}, 43), String.valueOf(true));
                call.getCallback().onSdkResult(resultMap);
            }
        });
    }
}
