package com.sdk.social.manager;

import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import java.util.HashMap;

public class UpdateUserInfoTypeCallback implements ServiceCallback {
    public final UpdateUserInfoRunnable runnable;

    public UpdateUserInfoTypeCallback(UpdateUserInfoRunnable updateUserInfoRunnable) {
        this.runnable = updateUserInfoRunnable;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        sdkConfig.setExtras(new HashMap<>());
        throw null;
    }
}
