package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.control.UnionSdkCore;

/**
 * The game service's page the SDK opened first (its start page) closed: whether the player went
 * home, whether it was cancelled, and the action it ended with.
 */
public class JumpResultCallback extends Callback {

    public static final int KEY = 50206;

    public static final String HOME = "home";
    public static final String CANCELLED = "cancelled";
    public static final String ACTION = "action";

    public JumpResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        int action;
        // A missing or non-numeric action becomes 0; home and cancelled are false unless "true" in
        // any case.
        try {
            action = Integer.parseInt(getParam(ACTION));
        } catch (Exception e) {
            action = 0;
        }
        UnionSdkCore.getInstance().setSecretaryState(Boolean.parseBoolean(getParam(HOME)),
                Boolean.parseBoolean(getParam(CANCELLED)), action);
    }
}
