package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.control.UnionSdkCore;

/**
 * The game service's list of the account's lost orders (paid, not yet delivered), as a JSON array.
 */
public class MissOrderResultCallback extends Callback {

    public static final int KEY = 50208;

    public static final String ORDERS = "orders";

    public MissOrderResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        // The orders go on as their raw JSON text, or null when the argument is absent.
        UnionSdkCore.getInstance().updateRealNameStatus(getParam(ORDERS));
    }
}
