package com.vivo.unionsdk.client;

import android.text.TextUtils;

import com.vivo.sdkplugin.data.CallParams;

/**
 * Whether an account kept from an earlier login can be used again: it needs its open id and token.
 */
public class LoginUtil {

    /**
     * False for a null account, or when the open id or the token is null or empty.
     */
    public static boolean checkCachedInfoValidate(CallParams account) {
        return account != null && !TextUtils.isEmpty(account.getOpenId()) && !TextUtils.isEmpty(account.getAuthToken());
    }
}
