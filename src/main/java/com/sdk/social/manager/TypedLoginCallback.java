/*
 * Receives the result of a login started by TypedLoginRunnable with an explicit loginType. Like
 * LoginCallback, it copies the extras into a HashMap and reports them with agentType through
 * wmujos.NFhJyeV.
 */
package com.sdk.social.manager;

import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import com.selmeno.wmujos;

import java.util.HashMap;

public class TypedLoginCallback implements ServiceCallback {
    public final TypedLoginRunnable runnable;

    public TypedLoginCallback(TypedLoginRunnable typedLoginRunnable) {
        this.runnable = typedLoginRunnable;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> result = new HashMap<>();
        sdkConfig.setExtras(result);
        wmujos.NFhJyeV(runnable.agentType, result);
    }
}
