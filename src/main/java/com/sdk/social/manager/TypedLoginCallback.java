package com.sdk.social.manager;

import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import java.util.HashMap;

public class TypedLoginCallback implements ServiceCallback {
    public final TypedLoginRunnable runnable;

    public TypedLoginCallback(TypedLoginRunnable typedLoginRunnable) {
        this.runnable = typedLoginRunnable;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        sdkConfig.setExtras(new HashMap<>());
        throw null;
    }
}
