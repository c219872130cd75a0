package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.control.UnionSdkCore;

/**
 * The game service's answer to its login page: signed in (with the account) or not, as the older
 * services' account callback gives it.
 */
public class AccountResultCallback extends Callback {

    public static final int KEY = 50205;

    public static final String SIGNED_IN = "signedIn";
    public static final String USER_NAME = "userName";
    public static final String OPEN_ID = "openId";
    public static final String AUTH_TOKEN = "authToken";

    public AccountResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean billionsCodeValid) {
        // Answers that did not come over the registered client channel are ignored entirely.
        if (!billionsCodeValid) {
            return;
        }
        // A missing signedIn, or any value other than "true" in any case, counts as not signed in.
        if (!Boolean.parseBoolean(getParam(SIGNED_IN))) {
            // the core's handler for a login that ended without an account
            UnionSdkCore.getInstance().onLoginSuccess("service");
            return;
        }
        CallParams account = new CallParams();
        account.setExtraInfo(getParam(USER_NAME));
        account.setPluginName(getParam(OPEN_ID));
        account.setHostPackage(getParam(AUTH_TOKEN));
        // Registered under this game's package before the core logs in with it, so the registry
        // already holds the account when login runs.
        PluginRegistry.getInstance().registerPlugin(context.getPackageName(), account, null);
        UnionSdkCore.getInstance().loginWithAccount(account);
    }
}
