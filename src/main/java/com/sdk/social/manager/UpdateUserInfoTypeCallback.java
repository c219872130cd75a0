/*
 * Receives the result of updateUserInfo when updateType is nonzero. It does the same as
 * UpdateUserInfoDefaultCallback: it fills a HashMap from the extras and passes it, with agentType,
 * to wmujos.vBFgpL.
 */
package com.sdk.social.manager;

import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import com.selmeno.wmujos;

import java.util.HashMap;

public class UpdateUserInfoTypeCallback implements ServiceCallback {
    public final UpdateUserInfoRunnable runnable;

    public UpdateUserInfoTypeCallback(UpdateUserInfoRunnable updateUserInfoRunnable) {
        this.runnable = updateUserInfoRunnable;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> result = new HashMap<>();
        sdkConfig.setExtras(result);
        wmujos.vBFgpL(runnable.agentType, result);
    }
}
