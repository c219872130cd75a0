package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.control.UnionSdkCore;

/**
 * The game service's answer about the account's real name: verified or not, and the age (-1 when
 * it is not known).
 */
public class RealNameInfoResultCallback extends Callback {

    public static final int KEY = 50207;

    public static final String REAL_NAME = "realName";
    public static final String AGE = "age";

    public RealNameInfoResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        int age;
        // A missing or non-numeric age becomes -1, the same as unknown; realName is false unless
        // "true".
        try {
            age = Integer.parseInt(getParam(AGE));
        } catch (Exception e) {
            age = -1;
        }
        UnionSdkCore.getInstance().onRealNameInfoResult(Boolean.parseBoolean(getParam(REAL_NAME)), age);
    }
}
