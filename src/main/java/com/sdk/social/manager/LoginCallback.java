/*
 * Receives the result of an agent login started by LoginRunnable, copies its extras into a new
 * HashMap and passes that map, with the runnable's agentType, to wmujos.NFhJyeV.
 */
package com.sdk.social.manager;

import app.sdk.core.SdkConfig;
import app.sdk.core.ServiceCallback;

import com.selmeno.wmujos;

import java.util.HashMap;

public class LoginCallback implements ServiceCallback {
    public final LoginRunnable runnable;

    public LoginCallback(LoginRunnable loginRunnable) {
        this.runnable = loginRunnable;
    }

    @Override
    public void onResult(SdkConfig sdkConfig) {
        HashMap<String, String> result = new HashMap<>();
        sdkConfig.setExtras(result);
        wmujos.NFhJyeV(runnable.agentType, result);
    }
}
